/*
 * Seeds the fake server's app settings with game_feature "on" and limit 3. It then checks that
 * requestAPPSettings, after initAPPSettings with a custom param, delivers those settings to the
 * callback and keeps them in local settings.
 */
package com.bytedance.ttgame.main.internal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gsdk.main.SdkTestBase;

public class SettingsTest extends SdkTestBase {

    @Override
    protected void prepare() {
        try {
            // Exceptions from put are rethrown unchecked so the setup fails.
            server.setSettings("app", new JSONObject().put("game_feature", "on").put("limit", 3));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void requestAppSettingsBringsServerSettingsAndStoresThem() {
        awaitInit();
        IGsdkSettingsService settings = service(IGsdkSettingsService.class);
        AtomicReference<JSONObject> heard = new AtomicReference<>();
        // Map.of gives an immutable map; the Integer 5 must appear as game_level=5 in the request
        // query.
        settings.initAPPSettings(Map.of("game_level", 5)).requestAPPSettings(heard::set);
        await(() -> heard.get() != null);
        // The start's own request may answer first: wait for the one with the params.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("game_level=5")));

        assertNotNull(heard.get());
        assertEquals("on", heard.get().optString("game_feature"));
        // Local settings hold the same values, so they were stored and not only handed to the
        // callback.
        JSONObject local = settings.getAPPLocalSettings();
        assertEquals("on", local.optString("game_feature"));
        assertEquals(3, local.optInt("limit"));
    }
}

/*
 * Checks two GameSdkConfig behaviours. The unique id and adid survive having their static
 * in-memory copies blanked by reflection. The SDK version comes from an asset when one is
 * readable, and otherwise from the version registered for the "main" module.
 */
package com.bytedance.ttgame.main.internal;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.lang.reflect.Field;

import g.base.ModuleEntry;
import gsdk.main.BaseSdkCore;
import gsdk.main.SdkTestBase;

import org.junit.Test;

public class GameSdkConfigTest extends SdkTestBase {

    /**
     * Sets a private static String field to the empty string, emptying the in-memory copy so the
     * getters must fall back to whatever was persisted.
     */
    private static void clear(String field) throws Exception {
        Field f = GameSdkConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, "");
    }

    @Test
    public void lastUniqueIdAndAdidSurviveClearedMemory() throws Exception {
        assertTrue(GameSdkConfig.setUniqueId("u-42"));
        // An empty id is refused with false and does not overwrite "u-42", which the later read
        // confirms.
        assertFalse(GameSdkConfig.setUniqueId(""));
        GameSdkConfig.setAdid("ad-9");
        clear("uniqueIdLast");
        clear("adid");
        IGameSdkConfigService s = service(IGameSdkConfigService.class);
        assertEquals("u-42", s.getsUniqueIdLast());
        assertEquals("ad-9", s.getAdid());
    }

    @Test
    public void sdkVersionFromAssetElseMainModule() {
        ModuleManager.INSTANCE.registerModule(new ModuleEntry("main", "7.7.7", null, null));
        GameSdkConfigService s = (GameSdkConfigService) service(IGameSdkConfigService.class);
        s.setGsdkVersion("");
        // The readable asset's "1.0.0" wins over the registered 7.7.7.
        assertEquals("1.0.0", s.getSdkVersion());
        // without a readable asset the "main" module's version is used
        android.content.Context real = BaseSdkCore.appContext;
        // Swaps the shared app context for a wrapper whose getResources throws, so reading the
        // asset fails; the finally block restores the real context so later tests see it again.
        BaseSdkCore.appContext = new ContextWrapper(real) {
            @Override
            public Resources getResources() {
                throw new IllegalStateException("no assets");
            }
        };
        try {
            // Clearing the cached version again forces a fresh lookup through the failing context.
            s.setGsdkVersion("");
            assertEquals("7.7.7", s.getGlobalSdkVersion());
        } finally {
            BaseSdkCore.appContext = real;
        }
    }
}

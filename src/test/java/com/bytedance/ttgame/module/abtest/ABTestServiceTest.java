/*
 * Tests the A/B experiment service against a fake server that serves btn_color blue and level_cap
 * 40. Registered keys take the server value while unknown ones keep their default, and a listener
 * hears only the first update. A new request goes out only when the unique id changes, and a
 * service that was never started answers defaults. prepare clears user info so no unique id
 * carries over between tests.
 */
package com.bytedance.ttgame.module.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.main.internal.GameSdkConfig;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.abtest.impl.ABTestService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import gsdk.main.SdkTestBase;

public class ABTestServiceTest extends SdkTestBase {
    /**
     * Set by started(); defaultsBeforeInit builds its own instance instead.
     */
    private IABTestService ab;

    @Override
    protected void prepare() {
        GameSdkConfig.resetUserInfo();
        try {
            server.setExperiments(new JSONObject().put("btn_color", "blue").put("level_cap", "40"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private IABTestService started() {
        awaitInit();
        return ab = service(IABTestService.class);
    }

    /**
     * Counts recorded requests with the gsdk_abtest caller that contain the given part; an empty
     * part counts all of them.
     */
    private long abRequests(String part) {
        return server.requests().stream().filter(r -> r.contains("caller_name=gsdk_abtest") && r.contains(part)).count();
    }

    @Test
    public void experimentTakesServerValueAndMissingKeyKeepsDefault() {
        started();
        ab.registerExperiment("btn_color", "button colour", "ui", "red");
        ab.registerExperiment("new_shop", "shop layout", "ui", "classic");
        // Two keys are registered; waiting for two requests and the blue value, then idling, lets
        // any late answer land before the checks.
        await(() -> abRequests("") >= 2 && "blue".equals(ab.getExperimentValue("btn_color")));
        idle(100);

        assertEquals("blue", ab.getExperimentValue("btn_color"));
        assertEquals("classic", ab.getExperimentValue("new_shop"));
        // A key never registered answers null rather than any default.
        assertNull(ab.getExperimentValue("never_registered"));
        assertTrue(abRequests("device_id=") >= 2);
    }

    @Test
    public void listenerHearsOneUpdateAndIsThenDropped() {
        started();
        AtomicInteger heard = new AtomicInteger();
        // The method reference counts how many times the listener is called.
        ab.registerListener(heard::incrementAndGet);
        ab.registerExperiment("btn_color", "button colour", "ui", "red");
        await(() -> heard.get() == 1);
        assertEquals(1, heard.get());
        assertEquals("blue", ab.getExperimentValue("btn_color"));

        ab.registerExperiment("level_cap", "max level", "game", "30");
        await(() -> "40".equals(ab.getExperimentValue("level_cap")));
        idle(100);
        assertEquals("40", ab.getExperimentValue("level_cap"));
        // The second registration's value still arrives, but the count stays at 1, so the listener
        // was dropped after its first call.
        assertEquals(1, heard.get());
    }

    @Test
    public void changedUniqueIdTriggersNewRequest() {
        started();
        ab.registerExperiment("btn_color", "button colour", "ui", "red");
        await(() -> "blue".equals(ab.getExperimentValue("btn_color")));
        long before = abRequests("");

        // The 300 ms idle gives any stray request time to appear before the count is compared.
        ab.registerExperiment("btn_color", "button colour", "ui", "red"); // known key, same user: no request
        idle(300);
        assertEquals(before, abRequests(""));

        // With a changed unique id the next registration requests again, exactly once, with
        // unique_id=user_2, and getSdkOpenId reflects the new id.
        GameSdkConfig.setUniqueId("user_2");
        ab.registerExperiment("btn_color", "button colour", "ui", "red");
        await(() -> abRequests("unique_id=user_2") == 1);
        assertEquals(1, abRequests("unique_id=user_2"));
        assertEquals("user_2", ((ABTestService) ab).getSdkOpenId());
    }

    @Test
    public void defaultsBeforeInit() {
        ABTestService fresh = new ABTestService();
        // With no start, registering only records the default, which getExperimentValue then
        // returns.
        fresh.registerExperiment("btn_color", "button colour", "ui", "red");
        assertEquals("red", fresh.getExperimentValue("btn_color"));
        assertNull(fresh.getExperimentValue("other"));
    }
}

/*
 * Exercises the monitoring paths. prepare seeds the fake server's app settings with
 * monitor_domain_switch false. The first test checks that the SDK monitor's settings URL moves
 * from the primary to the fallback domain only on a start made after that value is stored locally.
 * The other tests check that calls through the main internal service and ISdkMonitorLogService are
 * recorded with their exact arguments, and that a settings request carries the common params plus
 * the caller's own.
 */
package com.bytedance.ttgame.main.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import g.wrapper.core.common_monitor.CommonMonitorApi;
import g.wrapper.core.sdk_monitor.SdkMonitorManager;
import gsdk.main.SdkTestBase;

public class MonitorTest extends SdkTestBase {

    @Override
    protected void prepare() {
        try {
            // JSONException is checked, so it is rethrown as an AssertionError to fail the setup.
            server.setSettings("app", new JSONObject().put("monitor_domain_switch", false));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void domainSwitchFollowsTheStoredAppSettings() {
        awaitInit();
        SdkMonitorManager monitor = SdkMonitorManager.getInstance("YOUR_MONITOR_AID");
        // On the first start the switch is not yet stored, so the primary domain is used.
        assertTrue(monitor.settingsUrls.get(0).startsWith("https://metrics-asia.example/"));
        IGsdkSettingsService settings = service(IGsdkSettingsService.class);
        // Waits until the server's false value is in local storage; the default of true keeps the
        // loop waiting while the key is missing.
        await(() -> !settings.getAPPLocalSettings().optBoolean("monitor_domain_switch", true));
        // Resets the stored start result so that the next awaitInit does not see the first start's
        // result.
        initSuccess = null;
        start(config);
        awaitInit();
        // The second start reads the stored false and uses the fallback domain.
        assertTrue(monitor.settingsUrls.get(0).startsWith("https://fallback-asia.example/"));
    }

    @Test
    public void mainServiceMonitorCallsReachTheCommonMonitor() {
        IMainInternalService main = service(IMainInternalService.class);
        JSONObject ext = new JSONObject();
        JSONObject duration = new JSONObject();
        main.monitorCommonLog("t_log", ext);
        main.monitorStatusRate("t_rate", 2, ext);
        main.monitorDuration("t_dur", duration, ext);
        main.monitorApiError(5L, 6L, "u", "ip", "tc", 1, ext);
        // Each report is a list of the kind name followed by the call's arguments in order;
        // contains uses List equality, and since JSONObject does not override equals, the very
        // same ext instance must be recorded.
        assertTrue(CommonMonitorApi.reports().contains(Arrays.asList("commonLog", "t_log", ext)));
        assertTrue(CommonMonitorApi.reports().contains(Arrays.asList("statusRate", "t_rate", 2, ext)));
        // duration reports go through ServiceMonitorApi, recorded with the rest
        assertTrue(CommonMonitorApi.reports().contains(Arrays.asList("duration", "t_dur", duration, ext)));
        assertTrue(CommonMonitorApi.reports().contains(Arrays.asList("apiError", 5L, 6L, "u", "ip", "tc", 1, ext)));
    }

    @Test
    public void sdkMonitorCallsReachTheSdkMonitorAndItsSwitch() {
        ISdkMonitorLogService sdk = service(ISdkMonitorLogService.class);
        SdkMonitorManager monitor = SdkMonitorManager.getInstance("YOUR_MONITOR_AID");
        JSONObject cat = new JSONObject();
        JSONObject ext = new JSONObject();
        // A null third argument is passed through and recorded as null.
        sdk.monitorEvent("t_event", cat, null, ext);
        sdk.monitorCommonLog("t_common", ext);
        assertTrue(monitor.reports.contains(Arrays.asList("event", "t_event", cat, null, ext)));
        assertTrue(monitor.reports.contains(Arrays.asList("commonLog", "t_common", ext)));
        monitor.logTypeSwitches.put("t_on", true);
        // The switch is read from the monitor's map, and a type never put answers false.
        assertTrue(sdk.getLogTypeSwitch("t_on"));
        assertFalse(sdk.getLogTypeSwitch("t_unset"));
    }

    @Test
    public void serverRequestsCarryTheCommonParamsAndTheCallersOwn() {
        awaitInit();
        Map<String, Object> params = new HashMap<>();
        params.put("extra_key", "a&b");
        AtomicReference<JSONObject> heard = new AtomicReference<>();
        service(IGsdkSettingsService.class).initSDKSettings(params).requestSDKSettings(heard::set);
        await(() -> heard.get() != null);
        // The start sends its own settings request too, so the one with extra_key is picked;
        // prefixing a scheme and host lets Uri parse the recorded path and query.
        Uri sent = server.requests().stream().filter(r -> r.contains("caller_name=gsdk") && r.contains("extra_key"))
                .map(r -> Uri.parse("http://h" + r)).findFirst().get();
        assertEquals("/service/settings/v3/", sent.getPath());
        // "a&b" comes back whole, so the ampersand was encoded inside the query value.
        assertEquals("a&b", sent.getQueryParameter("extra_key"));
        // sdk_app_id and app_package come from the common params, not from the caller's map.
        assertEquals("1782", sent.getQueryParameter("sdk_app_id"));
        assertEquals(app.getPackageName(), sent.getQueryParameter("app_package"));
    }
}

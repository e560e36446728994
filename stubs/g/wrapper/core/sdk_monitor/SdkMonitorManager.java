// Stand-in for the SDK monitor (g.wrapper.core.sdk_monitor): one instance per aid keeps its URLs, header and provider and records each report; nothing is sent.
package g.wrapper.core.sdk_monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkMonitorManager {
    private static final Map<String, SdkMonitorManager> MONITORS = new ConcurrentHashMap<>();

    public volatile List<String> settingsUrls;
    public volatile List<String> collectUrls;
    public volatile Context context;
    public volatile JSONObject header;
    public volatile SdkMonitorProviders.SessionIdProvider provider;
    /** Each entry is the kind of report followed by its arguments. */
    public final List<List<Object>> reports = new CopyOnWriteArrayList<>();
    /** Log type switches, as the monitor's settings would give them; a type not set is off. */
    public final Map<String, Boolean> logTypeSwitches = new ConcurrentHashMap<>();

    public static SdkMonitorManager getInstance(String aid) {
        return MONITORS.computeIfAbsent(aid, k -> new SdkMonitorManager());
    }

    public static void setSettingsUrls(String aid, List<String> urls) {
        getInstance(aid).settingsUrls = urls;
    }

    public static void setCollectUrls(String aid, List<String> urls) {
        getInstance(aid).collectUrls = urls;
    }

    public static <P extends SdkMonitorProviders.SessionIdProvider & SdkMonitorProviders.HeaderProvider> void init(Context context, String aid, JSONObject header, P provider) {
        SdkMonitorManager m = getInstance(aid);
        m.context = context;
        m.header = header;
        m.provider = provider;
    }

    public boolean getLogTypeSwitch(String logType) {
        return Boolean.TRUE.equals(logTypeSwitches.get(logType));
    }

    private void record(Object... kindAndArgs) {
        reports.add(Arrays.asList(kindAndArgs));
    }

    public void monitorStatusAndDuration(String logType, int status, JSONObject category, JSONObject tag) {
        record("statusAndDuration", logType, status, category, tag);
    }

    public void monitorCommonLog(String logType, JSONObject json) {
        record("commonLog", logType, json);
    }

    public void monitorEvent(String logType, JSONObject custom, JSONObject extra, JSONObject extraLog) {
        record("event", logType, custom, extra, extraLog);
    }

    public void monitorApiError(long time, long duration, String name, String metric, String category, int status, JSONObject extra) {
        record("apiError", time, duration, name, metric, category, status, extra);
    }

    public void monitorSLA(long time, long duration, String name, String metric, String category, int status, JSONObject extra) {
        record("sla", time, duration, name, metric, category, status, extra);
    }
}

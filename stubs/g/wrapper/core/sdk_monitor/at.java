// Stand-in for the SDK monitor (g.wrapper.core.sdk_monitor): one instance per aid keeps its URLs, header and provider and records each report; nothing is sent.
package g.wrapper.core.sdk_monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class at {
    private static final Map<String, at> MONITORS = new ConcurrentHashMap<>();

    public volatile List<String> settingsUrls;
    public volatile List<String> collectUrls;
    public volatile Context context;
    public volatile JSONObject header;
    public volatile as.b provider;
    /** Each entry is the kind of report followed by its arguments. */
    public final List<List<Object>> reports = new CopyOnWriteArrayList<>();
    /** Log type switches, as the monitor's settings would give them; a type not set is off. */
    public final Map<String, Boolean> logTypeSwitches = new ConcurrentHashMap<>();

    public static at a(String aid) {
        return MONITORS.computeIfAbsent(aid, k -> new at());
    }

    public static void a(String aid, List<String> urls) {
        a(aid).settingsUrls = urls;
    }

    public static void c(String aid, List<String> urls) {
        a(aid).collectUrls = urls;
    }

    public static <P extends as.b & as.c> void a(Context context, String aid, JSONObject header, P provider) {
        at m = a(aid);
        m.context = context;
        m.header = header;
        m.provider = provider;
    }

    public boolean c(String logType) {
        return Boolean.TRUE.equals(logTypeSwitches.get(logType));
    }

    private void record(Object... kindAndArgs) {
        reports.add(Arrays.asList(kindAndArgs));
    }

    public void a(String logType, int status, JSONObject category, JSONObject tag) {
        record("statusAndDuration", logType, status, category, tag);
    }

    public void a(String logType, JSONObject json) {
        record("commonLog", logType, json);
    }

    public void a(String logType, JSONObject custom, JSONObject extra, JSONObject extraLog) {
        record("event", logType, custom, extra, extraLog);
    }

    public void b(long time, long duration, String name, String metric, String category, int status, JSONObject extra) {
        record("apiError", time, duration, name, metric, category, status, extra);
    }

    public void a(long time, long duration, String name, String metric, String category, int status, JSONObject extra) {
        record("sla", time, duration, name, metric, category, status, extra);
    }
}

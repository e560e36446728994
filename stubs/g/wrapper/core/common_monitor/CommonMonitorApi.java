// Stand-in for the common monitor's report API (g.wrapper.core.common_monitor): each report is kept with its arguments in reports().
package g.wrapper.core.common_monitor;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonMonitorApi {
    private static final List<List<Object>> REPORTS = new CopyOnWriteArrayList<>();

    /** Each entry is the kind of report followed by its arguments. */
    public static List<List<Object>> reports() {
        return REPORTS;
    }

    public static void record(String kind, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = kind;
        System.arraycopy(args, 0, all, 1, args.length);
        REPORTS.add(Arrays.asList(all));
    }

    public static void monitorCommonLog(String logType, JSONObject ext) {
        record("commonLog", logType, ext);
    }

    public static void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject ext) {
        record("sla", duration, sendTime, url, ip, traceCode, status, ext);
    }

    public static void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject ext) {
        record("apiError", duration, sendTime, url, ip, traceCode, status, ext);
    }

    public static void monitorDirectOnTimer(String type, String key, float value) {
        record("timer", type, key, value);
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject ext) {
        record("statusRate", serviceName, status, ext);
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event", serviceName, category, metric, extra);
    }
}

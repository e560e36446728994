// Stand-in for the common monitor's service API (g.wrapper.core.common_monitor): reports are kept in b.reports().
package g.wrapper.core.common_monitor;

import org.json.JSONObject;

public class nc {
    public static void a(String serviceName, JSONObject duration, JSONObject ext) {
        b.record("duration", serviceName, duration, ext);
    }

    public static void a(String serviceName, int status, JSONObject duration, JSONObject ext) {
        b.record("statusAndDuration", serviceName, status, duration, ext);
    }

    public static void b(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        b.record("event", serviceName, category, metric, extra);
    }
}

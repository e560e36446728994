// Stand-in for the common monitor's service API (g.wrapper.core.common_monitor): reports are kept in CommonMonitorApi.reports().
package g.wrapper.core.common_monitor;

import org.json.JSONObject;

public class ServiceMonitorApi {
    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject ext) {
        CommonMonitorApi.record("duration", serviceName, duration, ext);
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject ext) {
        CommonMonitorApi.record("statusAndDuration", serviceName, status, duration, ext);
    }
}

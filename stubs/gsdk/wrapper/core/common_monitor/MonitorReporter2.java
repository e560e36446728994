// Stand-in for the second common monitor reporter (gsdk.wrapper.core.common_monitor): events are kept in g.wrapper.core.common_monitor.b.reports().
package gsdk.wrapper.core.common_monitor;

import org.json.JSONObject;

public class MonitorReporter2 {
    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        g.wrapper.core.common_monitor.b.record("event", serviceName, category, metric, extra);
    }
}

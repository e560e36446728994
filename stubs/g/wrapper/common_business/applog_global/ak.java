// Stand-in for the app log's event API (g.wrapper.common_business.applog_global.ak): sends an event to TeaAgent.
package g.wrapper.common_business.applog_global;

import org.json.JSONObject;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class ak {
    public static void a(String event, JSONObject params) {
        TeaAgent.onEvent(event, params);
    }
}

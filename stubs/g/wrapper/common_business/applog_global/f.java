// Stand-in for the app log's params API (g.wrapper.common_business.applog_global.f): common params on URLs, custom header params, user id, launch params, open udid, and the session listener type j.
package g.wrapper.common_business.applog_global;

import android.os.Bundle;

import org.json.JSONObject;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class f {
    /** Session listener: b when a session starts, a(id, value, launch) and a(id) when it ends. */
    public interface j {
        void a(long sessionId, String sessionValue, JSONObject launchParams);

        void a(long sessionId);

        void b(long sessionId, String sessionValue, JSONObject launchParams);
    }

    public static String a(String url, boolean isApi) {
        return TeaAgent.addCommonParams(url);
    }

    /** Custom header params (a null value removes the key). */
    public static void a(Bundle params) {
        TeaAgent.putCustomParams(params);
    }

    public static void a(long userId) {
        TeaAgent.setUserId(userId);
    }

    public static void a(JSONObject launchParams, boolean ab) {
        TeaAgent.updateLaunchParams(launchParams);
    }

    public static String k() {
        return TeaAgent.getOpenUdid();
    }

    /** Flush: events reach the app log as they are sent, so nothing waits here. */
    public static void y() {
    }
}

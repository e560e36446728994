// Stand-in for the app log's params API (g.wrapper.common_business.applog_global.AppLogParams): common params on URLs, custom header params, user id, launch params, open udid, and the session listener (SessionListener).
package g.wrapper.common_business.applog_global;

import android.os.Bundle;

import org.json.JSONObject;

import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class AppLogParams {
    /** Session listener: onSessionStart when a session starts, onSessionEnd(id, value, launch) and onSessionEnd(id) when it ends. */
    public interface SessionListener {
        void onSessionEnd(long sessionId, String sessionValue, JSONObject launchParams);

        void onSessionEnd(long sessionId);

        void onSessionStart(long sessionId, String sessionValue, JSONObject launchParams);
    }

    public static String addCommonParams(String url, boolean isApi) {
        return TeaAgent.addCommonParams(url);
    }

    /** Custom header params (a null value removes the key). */
    public static void putCustomParams(Bundle params) {
        TeaAgent.putCustomParams(params);
    }

    public static void setUserId(long userId) {
        TeaAgent.setUserId(userId);
    }

    public static void updateLaunchParams(JSONObject launchParams, boolean ab) {
        TeaAgent.updateLaunchParams(launchParams);
    }

    public static String getOpenUdid() {
        return TeaAgent.getOpenUdid();
    }

    /** Flush: events reach the app log as they are sent, so nothing waits here. */
    public static void flush() {
    }
}

// Stand-in for the app log facade (g.wrapper.common_business.applog_global.AppLogFacade): ids, common params and the activity hooks that drive the session.
package g.wrapper.common_business.applog_global;

import android.app.Activity;

import java.util.Map;

import gsdk.wrapper.common_business.applog_global.AppLogCore;
import gsdk.wrapper.common_business.applog_global.TeaAgent;

public class AppLogFacade {
    /** Device id. */
    public static String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    /** Install id. */
    public static String getInstallId() {
        return TeaAgent.getInstallId();
    }

    /** Puts the common params into the map. */
    public static void putCommonParams(Map<String, String> params) {
        params.putAll(TeaAgent.commonParams());
    }

    /** Flush: events reach the app log as they are sent, so nothing waits here. */
    public static void flush() {
    }

    /** Activity created: starts a session if none runs. */
    public static void onActivityCreated(Activity activity) {
        if (AppLogCore.getSessionId() == null) AppLogCore.startSession();
    }

    /** Activity resumed: a new session after a long pause. */
    public static void onActivityResumed(Activity activity) {
        AppLogCore.onResume();
    }

    /** Activity paused. */
    public static void onActivityPaused(Activity activity) {
        AppLogCore.onPause();
    }

    /** Last activity destroyed: the session ends. */
    public static void onLastActivityDestroyed() {
        AppLogCore.endSession();
    }
}

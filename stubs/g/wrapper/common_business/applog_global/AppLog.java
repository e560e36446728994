// Stand-in for the app log (g.wrapper.common_business.applog_global.AppLog): hands on to TeaAgent and AppLogCore, the one app log.
package g.wrapper.common_business.applog_global;

import android.content.Context;

import gsdk.wrapper.common_business.applog_global.AppLogCore;
import gsdk.wrapper.common_business.applog_global.TeaAgent;
import gsdk.wrapper.common_business.applog_global.TeaConfigBuilder;

public class AppLog {
    /** App id (aid) from the device register info; 0 before init. */
    public static int getAppId() {
        TeaConfigBuilder c = TeaAgent.getConfig();
        return c == null ? 0 : c.getInfo().getAppId();
    }

    /** Device id. */
    public static String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    /** Channel from the device register info; "" before init. */
    public static String getChannel(Context context) {
        TeaConfigBuilder c = TeaAgent.getConfig();
        return c == null ? "" : c.getInfo().getChannel();
    }

    /** Current session id, "" when none runs. */
    public static String getSessionKey() {
        String id = AppLogCore.getSessionId();
        return id == null ? "" : id;
    }
}

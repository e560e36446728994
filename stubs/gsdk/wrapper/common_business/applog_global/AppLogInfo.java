// Stand-in for the app log's id accessor (gsdk.wrapper.common_business.applog_global): the ids TeaAgent holds.
package gsdk.wrapper.common_business.applog_global;

public class AppLogInfo {
    public static String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    public static String getInstallId() {
        return TeaAgent.getInstallId();
    }
}

// Stand-in for the device register's app info interface (g.wrapper.common_business.device_register_global.AppInfoProvider): the app and channel data the register reports.
package g.wrapper.common_business.device_register_global;

import android.content.Context;

public interface AppInfoProvider {
    Context getContext();

    /** App id (aid). */
    int getAppId();

    /** App name. */
    String getAppName();

    /** Channel. */
    String getChannel();

    /** Channel or null. */
    String getChannelOrNull();

    /** Version name. */
    String getVersionName();

    String getManifestVersionName();

    /** Version code. */
    int getVersionCode();

    int getManifestVersionCode();

    /** Update version code. */
    int getUpdateVersionCode();

    /** App label. */
    String getAppLabel();

    String e();

    long o();

    String i();

    String p();

    String q();

    String r();

    String n();
}

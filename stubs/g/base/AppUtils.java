// Stand-in for the app helper (g.base): the app's version name through gsdk.base.AppInfoUtils.
package g.base;

import android.content.Context;

import gsdk.base.AppInfoUtils;

public class AppUtils {
    public static String getAppVersion(Context context) {
        return AppInfoUtils.getVersionName(context);
    }
}

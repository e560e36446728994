// Stand-in for the app version helper (gsdk.base): hands on to AppInfoUtils.
package gsdk.base;

import android.content.Context;

public class AppVersionUtils {
    public static String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }
}

// Stand-in for the package helper (g.base): the app's version code through gsdk.base.AppInfoUtils.
package g.base;

import android.content.Context;

import gsdk.base.AppInfoUtils;

public class PackageUtils {
    public static int getVersionCode(Context context) {
        return AppInfoUtils.getVersionCode(context);
    }
}

// Stand-in for the base library's app info helper (g.base.de): b gives the app's version code.
package g.base;

import android.content.Context;

import gsdk.base.AppInfoUtils;

public class de {
    public static int b(Context context) {
        return AppInfoUtils.getVersionCode(context);
    }
}

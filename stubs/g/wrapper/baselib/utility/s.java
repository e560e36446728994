// Stand-in for the log utility (g.wrapper.baselib.utility): c(tag, msg) writes an info line to Logcat.
package g.wrapper.baselib.utility;

import android.util.Log;

public class s {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}

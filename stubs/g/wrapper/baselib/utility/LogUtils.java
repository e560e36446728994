// Stand-in for the log utility (g.wrapper.baselib.utility): info(tag, msg) writes an info line to Logcat.
package g.wrapper.baselib.utility;

import android.util.Log;

public class LogUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

// Stand-in for the pangolin channel reader (g.wrapper.ugsdk.pangolinsdk_double.PangolinChannelReader): the channel from the app's meta-data "pangolin_channel", "" when absent.
package g.wrapper.ugsdk.pangolinsdk_double;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PangolinChannelReader {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("pangolin_channel");
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }
}

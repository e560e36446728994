// Stand-in for the check-code SDK (com.ss.sys.ck): a plain dialog; verify reports the result, close reports close.
package com.ss.sys.ck;

import android.app.Activity;
import android.app.AlertDialog;

public class SCCheckUtils {
    public static final int CLOSE_BY_USER = 1;
    public final String key, appName, installId, deviceId, channel;
    public final int appId;

    private SCCheckUtils(String key, int appId, String appName, String installId, String deviceId, String channel) {
        this.key = key;
        this.appId = appId;
        this.appName = appName;
        this.installId = installId;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public static SCCheckUtils getInstance(Activity activity, String key, int appId, String appName,
                                           String installId, String deviceId, String channel) {
        return new SCCheckUtils(key, appId, appName, installId, deviceId, channel);
    }

    public void popupCheckCode(Activity activity, final String token, int type, final SCCheckListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.dialogOnError("no activity");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Verification (" + type + ")")
                .setCancelable(false)
                .setPositiveButton("Verify", (d, w) -> listener.dialogOnResult(true, token))
                .setNegativeButton("Close", (d, w) -> listener.dialogOnClose(CLOSE_BY_USER))
                .show();
        listener.dialogOnReady();
    }
}

/*
 * Bridge methods that reach device services through the page's activity: writing text to the
 * clipboard and reading the GL ES version.
 */
package gsdk.main;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** setClipboardData and getGpuInfo. */
public class DeviceBridge {

    public Object setClipboardDataBridge(BridgeContext context, String content, JSONObject params) {
        if (content.isEmpty()) {
            throw new IllegalArgumentException("content is required");
        }
        ClipboardManager clipboard = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is params' "label", or "gsdk" when params has none.
        clipboard.setPrimaryClip(ClipData.newPlainText(params.optString("label", "gsdk"), content));
        return new JSONObject();
    }

    /** The GL ES version the device supports. */
    public Object getGpuInfo(BridgeContext context) throws JSONException {
        ActivityManager am = (ActivityManager) context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // glEsVersion is the text form such as "3.2"; reqGlEsVersion is packed with the major
        // version in the high 16 bits and the minor in the low 16, so 3.2 is 0x30002.
        return new JSONObject().put("glEsVersion", info.getGlEsVersion()).put("reqGlEsVersion", info.reqGlEsVersion);
    }
}

// Stand-in for the app log adapter interface (gsdk.base): what the SDK asks of the app log.
package gsdk.base;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface IAppLogAdapter {
    String getDeviceId();

    String getInstallId();

    void putCommonParams(Map<String, String> params);

    String addCommonParams(String url, boolean isApi);

    String getPangoLinkChannel(Context context);

    void updateLaunchParams(JSONObject launchParams, boolean ab);

    String getOpenUdid();

    String getOpenUdidKey();
}

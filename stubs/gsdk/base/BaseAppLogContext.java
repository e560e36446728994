// Stand-in for the app log context (gsdk.base) that BaseAppLogContextHolder holds: common params and the app log's ids.
package gsdk.base;

import android.content.Context;

import java.util.Map;

public interface BaseAppLogContext {
    String addCommonParams(String url, boolean isApi);

    void fillCommonParams(Map<String, String> params);

    String getServerDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);
}

/*
 * Implements BaseAppLogContext by forwarding each call to one AppLogAdapter: URL common params,
 * the params map, the device and install IDs, and the channel.
 */
package gsdk.main;

import android.content.Context;

import java.util.Map;

import gsdk.base.BaseAppLogContext;
import gsdk.base.IAppLogAdapter;

/** The app log context the SDK sets in BaseAppLogContextHolder: hands on to the app log through AppLogAdapter. */
public class BaseAppLogContextImpl implements BaseAppLogContext {
    /**
     * One adapter, created with this context, serves every call.
     */
    private final IAppLogAdapter adapter = new AppLogAdapter();

    @Override
    public String addCommonParams(String url, boolean isApi) {
        return adapter.addCommonParams(url, isApi);
    }

    @Override
    public void fillCommonParams(Map<String, String> params) {
        adapter.putCommonParams(params);
        // The open UDID is put after the common params, so it overwrites any entry they wrote
        // under the same key.
        params.put(adapter.getOpenUdidKey(), adapter.getOpenUdid());
    }

    @Override
    public String getServerDeviceId() {
        return adapter.getDeviceId();
    }

    @Override
    public String getInstallId() {
        return adapter.getInstallId();
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return adapter.getPangoLinkChannel(context);
    }
}

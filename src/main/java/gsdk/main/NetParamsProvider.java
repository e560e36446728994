/*
 * Hooks into TTNet request handling. The two-argument addCommonParams asks INetService to add a
 * fixed map of common params to the URL. That map holds the global SDK version from
 * IGameSdkConfigService and the app id 1782 as sdk_app_id. flush forwards to AppLogParams. The
 * remaining hook methods either do nothing or return their input or null.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.INetService;

import java.util.HashMap;
import java.util.Map;

import g.wrapper.baselib.ttnet.RequestInfo;
import g.wrapper.baselib.ttnet.TTNetHook;
import g.wrapper.common_business.applog_global.AppLogParams;

public class NetParamsProvider implements TTNetHook.ParamsHook<RequestInfo> {
    public String addCommonParams(String url, boolean append) {
        INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
        // A fresh params map is built on every call, so a change of SDK version is picked up on
        // the next request.
        return netService.addCommonParams(url, append, buildCommonParams());
    }

    public String addCommonParams(String url, boolean append, Object... tags) {
        // The varargs overload returns the URL unchanged and adds nothing.
        return url;
    }

    @Override
    public void onRequestSuccess(String url, long duration, RequestInfo response) {

    }

    @Override
    public void onRequestFailure(String url, Throwable throwable, long duration, RequestInfo response) {

    }

    public void putCommonParams(Map<String, String> headerMap, boolean add) {

    }

    public void flush() {
        AppLogParams.flush();
    }

    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("sdk_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        commonParams.put("sdk_app_id", String.valueOf(1782));
        return commonParams;
    }

    public Map<String, String> getHeaders(int headersFlags) {
        return null;
    }
}

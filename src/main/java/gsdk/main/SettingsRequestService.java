/*
 * request builds an SDKSettingsApi for the SDK server and sends caller_name, unique_id,
 * user_create_time and device_id. Any null among these becomes "". The call is synchronous. The
 * response is marked success on every path, and settings and vidInfo are filled only when the
 * reply succeeds and carries data. A reply with data but no settings or vidInfo yields empty JSON
 * objects for them.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.settings.SDKSettingsApi;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.abtest.impl.ABTestService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

import org.json.JSONObject;

import g.wrapper.news_common.settings_manager_v2.RequestResponse;
import g.wrapper.news_common.settings_manager_v2.RequestService;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import timber.log.Timber;

/**
 * The request service of the AB settings: asks the SDK's server for the experiment values of the
 * user (the unique id ABTestService last used) and the device. No result (settings null) on any
 * failure.
 */
public class SettingsRequestService implements RequestService {

    private static final String TAG = "gsdk_abtest_service";
    public static final String CALLER_NAME_ABTEST = "gsdk_abtest";

    @Override
    public RequestResponse request() {
        SDKSettingsApi settingsApi = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(SDKSettingsApi.class);
        // Cast to the implementation class to reach getSdkOpenId and getCreateTime.
        ABTestService abTestService = (ABTestService) ModuleManager.INSTANCE.getService(IABTestService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("caller_name", CALLER_NAME_ABTEST);
        params.put("unique_id", orEmpty(abTestService.getSdkOpenId()));
        params.put("user_create_time", orEmpty(abTestService.getCreateTime()));
        params.put("device_id", orEmpty(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId()));

        RequestResponse result = new RequestResponse();
        // Stays true on every path, so callers must tell a failure apart by its missing settings.
        result.success = true;
        try {
            // execute() blocks the calling thread until the reply or a failure comes back.
            SettingsResponse response = settingsApi.fetchSettings(true, params).execute().body();
            if (response != null && response.isSuccess() && response.data != null) {
                result.settings = new SettingsResult(response.data.settings != null ? new JSONObject(response.data.settings) : new JSONObject(), null);
                result.vidInfo = response.data.vidInfo != null ? new JSONObject(response.data.vidInfo) : new JSONObject();
            }
        } catch (Exception e) {
            // Network, HTTP-body and JSON parsing errors all end here. They are logged, and the
            // result built so far is returned.
            Timber.tag(TAG).w(e, "ab settings request failed");
        }
        return result;
    }

    /**
     * Keeps null values out of the request parameters.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}

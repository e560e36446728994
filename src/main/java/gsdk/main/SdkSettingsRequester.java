/*
 * Fetches SDK settings from the GSDK server for a settings manager. request makes a blocking call
 * through the shared Retrofit service. A successful SettingsResponse becomes a RequestResponse
 * with settings and vid info as JSON. A network error, or a message other than success, yields a
 * RequestResponse with success false.
 */
package gsdk.main;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.settings.SDKSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

import org.json.JSONObject;

import g.wrapper.news_common.settings_manager_v2.RequestResponse;
import g.wrapper.news_common.settings_manager_v2.RequestService;
import gsdk.wrapper.baselib.ttnet.NetworkCall;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import timber.log.Timber;

public class SdkSettingsRequester implements RequestService {

    private static final String TAG = "SDKSettingsRequestServiceImpl";
    public static final String CALLER_NAME_GSDK = "gsdk";

    private CallerType caller;
    /**
     * The map is used as given, not copied. request adds caller_name to it, so the key stays in
     * the caller's map afterwards.
     */
    private HashMap<String, Object> extraParams = new HashMap<>();

    public SdkSettingsRequester(CallerType caller) {
        this.caller = caller;
    }

    public void setExtraParams(HashMap<String, Object> params) {
        extraParams = params;
    }

    @Override
    public RequestResponse request() {
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        SDKSettingsApi settingsApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(SDKSettingsApi.class);

        // Only the SDK caller is tagged with caller_name gsdk.
        if (caller == CallerType.SDK) {
            extraParams.put("caller_name", CALLER_NAME_GSDK);
        }
        NetworkCall<SettingsResponse> networkCall = settingsApi.fetchSettings(true, extraParams);

        SettingsResponse response = null;
        try {
            // execute blocks until the server answers; exceptions are logged and leave response
            // null.
            response = networkCall.execute().body();
        } catch (Exception e) {
            Timber.tag(TAG).w(e.toString());
        }

        if (response != null && response.isSuccess()) {
            return toResult(response);
        }

        RequestResponse result = new RequestResponse();
        result.success = false;
        return result;
    }

    private RequestResponse toResult(SettingsResponse response) {
        // A success response with no data gives null rather than a failure result. If converting
        // the maps throws, fields set before the failure stay and the rest keep their defaults.
        if (response.data != null) {
            RequestResponse result = new RequestResponse();
            try {
                JSONObject settingsObj = response.data.settings != null ? new JSONObject(response.data.settings) : new JSONObject();
                result.success = response.isSuccess();
                result.settings = new SettingsResult(settingsObj, null);
                result.vidInfo = response.data.vidInfo != null ? new JSONObject(response.data.vidInfo) : new JSONObject();
            } catch (Exception e) {
                Timber.tag(TAG).w(e.toString());
            }
            return result;
        }
        return null;
    }
}

/*
 * Bridge methods a page calls for app facts, app log events and AB test experiments. Each method
 * reads its services from ModuleManager and answers with a JSONObject, and each argument check
 * throws IllegalArgumentException when a required string is empty.
 */
package gsdk.main;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.json.JSONException;
import org.json.JSONObject;

import g.wrapper.bridge.authjsbridge.BridgeContext;
import gsdk.base.AppInfoUtils;

/** getAppInfo, sendLogV3 and the AB test methods of the page. */
public class AppInfoBridge {

    /**
     * Gathers values from the main and config services. appName falls back to the app's label when
     * SdkConfig has none, and sdkVersion is getSdkVersion in the CN flavor and getGlobalSdkVersion
     * otherwise.
     */
    public Object getAppInfo(BridgeContext context) throws JSONException {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        Context app = main.getAppContext();
        SdkConfig sdkConfig = main.getSdkConfig();
        return new JSONObject()
                .put("appId", sdkConfig.appId)
                .put("appName", sdkConfig.appName != null ? sdkConfig.appName : AppInfoUtils.getAppLabel(app))
                .put("packageName", app.getPackageName())
                .put("appVersion", AppInfoUtils.getVersionName(app))
                .put("sdkVersion", FlavorUtilKt.isCnFlavor() ? config.getSdkVersion() : config.getGlobalSdkVersion())
                .put("deviceId", main.getDeviceId())
                .put("installId", main.getInstallId())
                .put("channel", sdkConfig.channel)
                .put("language", main.getCurrentLanguage());
    }

    /** params: {event, params}; the event reaches the app log. */
    public Object sendLogV3(BridgeContext context, JSONObject params) {
        // optString gives an empty string when the event key is missing, which ends in the
        // exception below.
        String event = params.optString("event");
        if (event.isEmpty()) {
            throw new IllegalArgumentException("event is required");
        }
        // optJSONObject gives null for missing params or params that are not an object, so both
        // are logged with an empty object.
        JSONObject eventParams = params.optJSONObject("params");
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .sendLog(event, eventParams == null ? new JSONObject() : eventParams);
        return new JSONObject();
    }

    public Object registerExperiments(String key, String owner, String desc, Object defaultValue) {
        if (key.isEmpty()) {
            throw new IllegalArgumentException("key is required");
        }
        ModuleManager.INSTANCE.getService(IABTestService.class)
                .registerExperiment(key, desc, owner, defaultValue == null ? null : String.valueOf(defaultValue));
        return new JSONObject();
    }

    /** The value of the experiment; reading it is its exposure, so the flag changes nothing here. */
    public Object getExperimentValue(String key, String exposure) throws JSONException {
        if (key.isEmpty()) {
            throw new IllegalArgumentException("key is required");
        }
        // JSONObject.put drops the key when the value is null, so a missing experiment value
        // answers {}.
        return new JSONObject().put("value", ModuleManager.INSTANCE.getService(IABTestService.class).getExperimentValue(key));
    }
}

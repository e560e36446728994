package com.bytedance.ttgame.main.internal.settings;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

import org.json.JSONObject;

/** SDK and APP settings from the SDK server, and the APP settings stored locally. */
public interface IGsdkSettingsService extends IModuleApi {
    interface SettingsUpdateCallback {
        void onSettingsUpdate(JSONObject settings);
    }

    /**
     * The init and request methods return the service so calls chain, e.g.
     * initAPPSettings(params).requestAPPSettings(callback).
     */
    IGsdkSettingsService initSDKSettings(Map<String, Object> params);
    IGsdkSettingsService initAPPSettings(Map<String, Object> params);
    IGsdkSettingsService requestSDKSettings(SettingsUpdateCallback callback);
    IGsdkSettingsService requestAPPSettings(SettingsUpdateCallback callback);
    JSONObject getAPPLocalSettings();
}

/*
 * Keeps the SDK-level settings as one JSON string under the key "gsdk_settings_SDK" in the Storage
 * passed to the constructor. getValue returns that string, or "" when there is none.
 * updateSettings stores the data of a given SettingsResult. When it gets null, it reloads the
 * LocalSettingsCache copy only if SettingsVersionStore holds a version other than VERSION for this
 * class's key string, or reports that entry as outdated. Each write ends with apply and with the
 * result's token being saved under the same key string in the version store.
 */
package com.bytedance.ttgame.main.internal.settings;

import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import gsdk.wrapper.news_common.service_manager.ServiceManager;
import gsdk.wrapper.news_common.settings_manager_v2.ExposedManager;
import gsdk.wrapper.news_common.settings_manager_v2.GlobalConfig;
import gsdk.wrapper.news_common.settings_manager_v2.InstanceCreator;
import gsdk.wrapper.news_common.settings_manager_v2.LocalSettingsCache;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsVersionStore;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import gsdk.wrapper.news_common.settings_manager_v2.Storage;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class SDKSettings$$Impl implements SDKSettings {

    /**
     * Checked against the stored version. A difference triggers one reload from the local cache
     * and stores this value, so later null calls rely on isOutdated.
     */
    private static final int VERSION = -704116510;

    private Storage mStorage;

    private ExposedManager mExposedManager;

    private IEnsure iEnsure;

    private static final Gson GSON = new Gson();

    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> clazz) {
            return null;
        }
    };

    /**
     * A null storage is allowed; both methods then return or skip without touching it.
     */
    public SDKSettings$$Impl(Storage storage) {
        mStorage = storage;
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext());
        iEnsure = ServiceManager.getService(IEnsure.class);
    }

    @Override
    public String getValue() {
        // The empty string is returned when storage is null or when the key has not been written
        // yet.
        String value = "";

        if (mStorage != null && mStorage.contains("gsdk_settings_SDK")) {
            value = mStorage.getString("gsdk_settings_SDK");
        }

        return value;
    }

    /**
     * Called with either fresh server data or null. A null result replays the cached copy only
     * when the version or outdated check below requires it.
     */
    public void updateSettings(SettingsResult settingsResult) {
        SettingsVersionStore store = SettingsVersionStore.getInstance(GlobalConfig.getContext());

        if (settingsResult == null) {
            final int oldSetVersion = store.getVersion(
                    "Gsdk_settings_com.bytedance.ttgame.framework.module.settings.SDKSettings");

            // Example: the stored version differs from VERSION, as on the first run of a new
            // build. VERSION is saved and the cache is loaded. The next null call sees equal
            // versions and reloads only when isOutdated is true.
            if (VERSION != oldSetVersion) {
                store.setVersion(
                        "Gsdk_settings_com.bytedance.ttgame.framework.module.settings.SDKSettings",
                        VERSION
                );
                settingsResult = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettings("gsdk_settings_SDK");
            } else if (store.isOutdated(
                    "Gsdk_settings_com.bytedance.ttgame.framework.module.settings.SDKSettings",
                    "gsdk_settings_SDK"
            )) {
                settingsResult = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettings("gsdk_settings_SDK");
            }
        }

        // With no result or no storage the method ends silently and leaves the token unchanged.
        if (settingsResult != null && mStorage != null) {
            JSONObject jsonObject = settingsResult.getData();
            // Null data means nothing is written, but the storage is still applied and the token
            // is still saved.
            if (jsonObject != null) {
                try {
                    mStorage.putString("gsdk_settings_SDK", jsonObject.toString());
                } catch (Exception e) {
                    // A failed put is logged and then ignored, so the token is still saved below.
                    Timber.tag("SDKSettings$$Impl").w(e.toString());
                }
            }
            mStorage.apply();
            // The token is saved after apply, whether or not a value was written.
            store.setToken("Gsdk_settings_com.bytedance.ttgame.framework.module.settings.SDKSettings", settingsResult.getToken());
        }
    }
}

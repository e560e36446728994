/*
 * Keeps experiment registrations in memory and their server values in Storage, keyed by experiment
 * key. register adds each key at most once. getValue records an exposure through ExposedManager,
 * using the experiment's bindUser flag, then returns the stored value, otherwise the registered
 * default, otherwise null. updateSettings copies from the SettingsResult only the keys registered
 * at that moment. When it gets null, it uses the local cache copy instead, but only if the stored
 * version differs from VERSION or the entry is outdated. It then applies the storage and records
 * the token in SettingsVersionStore.
 */
package com.bytedance.ttgame.module.abtest.impl;

import com.google.gson.Gson;

import gsdk.wrapper.news_common.settings_manager_v2.ExposedManager;
import gsdk.wrapper.news_common.settings_manager_v2.GlobalConfig;
import gsdk.wrapper.news_common.settings_manager_v2.InstanceCreator;
import gsdk.wrapper.news_common.settings_manager_v2.LocalSettingsCache;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsVersionStore;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import gsdk.wrapper.news_common.settings_manager_v2.Storage;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GsdkABTestSettings$$Impl implements GsdkABTestSettings {

    /**
     * A mismatch with the stored version makes a null update reload the local cache once and store
     * this value.
     */
    private static final int VERSION = -505288718;

    private Storage mStorage;

    private ExposedManager mExposedManager;

    private static final Gson GSON = new Gson();

    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    /**
     * Registrations are held only in memory and disappear when the process ends. Values already
     * written to Storage stay there.
     */
    private final ConcurrentHashMap<String, RegisteredExperiment> mRegisterExeriments = new ConcurrentHashMap<>();

    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> clazz) {
            return null;
        }
    };

    public GsdkABTestSettings$$Impl(Storage storage) {
        mStorage = storage;
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext());
    }

    @Override
    public boolean register(String key, String desc, String owner, String defaultValue, boolean bindUser) {
        // This quick check avoids building an experiment object for a key that is already present.
        if (mRegisterExeriments.containsKey(key)) {
            return false;
        }

        RegisteredExperiment exp = new RegisteredExperiment(key, desc, owner, defaultValue, bindUser);
        // putIfAbsent makes registration race-free: if two threads both pass the check above, only
        // one of them gets true.
        return mRegisterExeriments.putIfAbsent(key, exp) == null;
    }

    @Override
    public String getValue(String key) {
        String value = null;
        RegisteredExperiment exp = mRegisterExeriments.get(key);
        // A key that was never registered is marked as exposed with bindUser set to false.
        boolean bindUser = false;
        if (exp != null) {
            bindUser = exp.getBindUser();
        }
        // The exposure is marked on every read, even when the value then comes from the default or
        // is null.
        mExposedManager.markExposed(key, bindUser);

        // A stored server value takes priority over the registered default.
        if (mStorage.contains(key)) {
            value = mStorage.getString(key);
        } else if (exp != null) {
            value = exp.getDefaultValue();
        }

        return value;
    }

    public void updateSettings(SettingsResult settingsResult) {
        SettingsVersionStore store = SettingsVersionStore.getInstance(GlobalConfig.getContext());

        // A null result means the local cache copy is used, and only when the version or outdated
        // check calls for it.
        if (settingsResult == null) {
            final int oldSetVersion = store.getVersion(
                    "GSDK_ab_com.bytedance.ttgame.module.abtest.impl.GsdkABTestSettings");

            if (VERSION != oldSetVersion) {
                store.setVersion(
                        "GSDK_ab_com.bytedance.ttgame.module.abtest.impl.GsdkABTestSettings",
                        VERSION
                );
                settingsResult = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettings("");
            } else if (store.isOutdated(
                    "GSDK_ab_com.bytedance.ttgame.module.abtest.impl.GsdkABTestSettings",
                    ""
            )) {
                settingsResult = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettings("");
            }
        }

        // If there is still nothing to apply, the method returns without apply and without
        // recording a token.
        if (settingsResult == null) {
            return;
        }

        JSONObject jsonObject = settingsResult.getData();
        if (jsonObject != null) {
            Iterator<String> keys = mRegisterExeriments.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only keys that are both registered and present in the payload are written.
                // Example: with {a, b} registered and a payload of {a, c}, only a is stored, b
                // keeps its old value, and c is ignored.
                if (jsonObject.has(key)) {
                    // optString turns a non-string JSON value into its string form.
                    mStorage.putString(key, jsonObject.optString(key));
                }
            }
        }

        // This runs even when the data is null, so the token is recorded whether or not any key
        // was written.
        mStorage.apply();
        store.setToken(
                "GSDK_ab_com.bytedance.ttgame.module.abtest.impl.GsdkABTestSettings",
                settingsResult.getToken()
        );
    }

    /**
     * Holds one registration's fields, all fixed at construction. Within this class, only
     * defaultValue and bindUser are read.
     */
    static class RegisteredExperiment {
        private String key;
        private String desc;
        private String owner;
        private String defaultValue;
        private boolean bindUser;

        public RegisteredExperiment(String key, String desc, String owner, String defaultValue, boolean bindUser) {
            this.key = key;
            this.desc = desc;
            this.owner = owner;
            this.defaultValue = defaultValue;
            this.bindUser = bindUser;
        }

        public String getKey() {
            return key;
        }

        public String getDesc() {
            return desc;
        }

        public String getOwner() {
            return owner;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public boolean getBindUser() {
            return bindUser;
        }
    }
}

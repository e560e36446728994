/*
 * Serves A/B experiment values through SettingsManager and GsdkABTestSettings. init stores the
 * application, starts ForegroundTracker, registers SettingsConfigProviderImpl as the
 * SettingsConfigProvider, and only then sets mInited. Before that, registerExperiment only records
 * defaults in mDefaultValues and getExperimentValue returns them. After init, registerExperiment
 * hands keys to GsdkABTestSettings and asks for an immediate settings update when the key is new
 * or the account changed. ForegroundTracker asks for a non-immediate update each time the app
 * returns to the foreground. updateSettings refreshes the cached open id and creation time, which
 * are persisted through PersistentStore, before it calls SettingsManager.
 */
package com.bytedance.ttgame.module.abtest.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import gsdk.base.PersistentStore;
import gsdk.wrapper.news_common.service_manager.ServiceManager;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsManager;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsUpdateListener;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class ABTestService implements IABTestService {

    private static final String KEY_CACHE_USER_ID = "key_ab_cache_user_id";
    private static final String KEY_CACHE_USER_TIME = "key_ab_cache_user_create_time";
    /**
     * The logger is resolved once, when the class is loaded, so ISdkMonitorLogService must already
     * be available through ModuleManager at that point.
     */
    public static IModuleLogger logUtil = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger("gsdk_abtest_service");

    private Application mApplication;
    private String mCacheSdkOpenId;
    private String mCacheCreateTime;
    /**
     * Used only while mInited is false; once init has run these defaults are never read again.
     * ConcurrentHashMap rejects nulls, so a null key or null default here throws
     * NullPointerException.
     */
    private Map<String, String> mDefaultValues = new ConcurrentHashMap<>();
    /**
     * Volatile so that callers on other threads and the lifecycle callbacks see that init has
     * finished.
     */
    private volatile boolean mInited;
    /**
     * Holds at most one listener; each registerListener call replaces the previous one.
     */
    private ABSettingUpdateListener mABSettingUpdateListener;

    /**
     * Acts as a one-shot bridge: the first settings update delivers one onSettingUpdate to the
     * saved listener and then detaches itself.
     */
    private SettingsUpdateListener mSettingsUpdateListener = new SettingsUpdateListener() {
        @Override
        public void onSettingsUpdate(SettingsResult settingsResult) {
            ABSettingUpdateListener listener = mABSettingUpdateListener;
            // Cleared and unregistered before the callback so a listener registered from inside
            // onSettingUpdate is not wiped afterwards.
            mABSettingUpdateListener = null;
            SettingsManager.unregisterListener(this);
            if (listener != null) {
                listener.onSettingUpdate();
            }
        }
    };

    @SuppressLint("NewApi")
    public void init(Context context) {
        logUtil.i("init", "context:" + context);
        // mApplication is later used by PersistentStore in updateSettings, so init must run before
        // any update.
        mApplication = (Application) context.getApplicationContext();
        mApplication.registerActivityLifecycleCallbacks(new ForegroundTracker());
        // Lets SettingsManager obtain its configuration, with the application context, from this
        // service through SettingsConfigProviderImpl.
        ServiceManager.registerService(SettingsConfigProvider.class, new SettingsConfigProviderImpl());
        // Set last, so the mInited checks elsewhere only pass once the context and callbacks are
        // in place.
        mInited = true;
    }

    /**
     * Passes immediately on to SettingsManager unchanged; registerExperiment passes true and the
     * foreground tracker passes false.
     */
    private void updateSettings(boolean immediately) {
        // Without a device id the whole update is skipped, and the cached id and creation time
        // keep their previous values.
        if (TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId())) {
            Timber.tag("gsdk_abtest_service").v("perpare update Settings, but did is empty, ignore.");
            return;
        }

        String sdkOpenId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId();
        // With no current account, the method falls back to the last persisted id and creation
        // time, which are "" if none were ever saved.
        if (TextUtils.isEmpty(sdkOpenId)) {
            String sdkCacheId = PersistentStore.getString(KEY_CACHE_USER_ID, mApplication, "");
            String createTime = PersistentStore.getString(KEY_CACHE_USER_TIME, mApplication, "");
            mCacheSdkOpenId = sdkCacheId;
            mCacheCreateTime = createTime;

            Timber.tag("gsdk_abtest_service").v("sdkOpenId and createTime is empty, cache sdkOpenId: %s, cache createTime: %s.",
                    sdkCacheId, createTime);
        } else {
            mCacheSdkOpenId = sdkOpenId;
            mCacheCreateTime = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUserCreateTime();
            // Persisted so that a later call made while signed out can reuse this account's id and
            // creation time.
            PersistentStore.putString(KEY_CACHE_USER_ID, mCacheSdkOpenId, mApplication);
            PersistentStore.putString(KEY_CACHE_USER_TIME, mCacheCreateTime, mApplication);

            Timber.tag("gsdk_abtest_service").v("cache sdkOpenId and crreateTime. sdkOpenId: %s, createTime: %s.",
                    mCacheSdkOpenId, mCacheCreateTime);
        }

        Timber.tag("gsdk_abtest_service").v("==== update Settings. immediately:" + immediately);
        SettingsManager.updateSettings(immediately);
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        registerExperiment(key, desc, owner, defaultValue, false);
    }

    public void registerExperiment(String key, String desc, String owner, String defaultValue, boolean bindUser) {
        logUtil.i("registerExperiment", "inited:" + mInited + " key:" + key + " desc:" + desc + " ower:" + owner + " default:" + defaultValue + " bindUser:" + bindUser);
        if (mInited == false) {
            Timber.tag("gsdk_abtest_service").w("service doesn't init, can't register experiment.");
            mDefaultValues.put(key, defaultValue);
            return;
        }

        // mCacheSdkOpenId is null until updateSettings has run, so the first registration after
        // init always counts as an account change. That first registration therefore triggers an
        // update, which fills the cache.
        boolean accountChange = !ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId().equals(mCacheSdkOpenId);
        GsdkABTestSettings settings = SettingsManager.obtain(GsdkABTestSettings.class);
        // Returns false for a key that is already registered, so registering it again does not
        // change its default or its bindUser flag.
        boolean newRegister = settings.register(key, desc, owner, defaultValue, bindUser);

        boolean needUpdate = accountChange || newRegister;
        logUtil.i("registerExperiment", "accountChange:" + accountChange + " newRegister:" + newRegister);
        if (needUpdate) {
            Timber.tag("gsdk_abtest_service").v("register experiment, key = " + key);
            // needUpdate is always true in this branch, so registration updates always run
            // immediately.
            updateSettings(needUpdate);
        } else {
            Timber.tag("gsdk_abtest_service").v(String.format("the key: %s has been registered.", key));
        }
    }

    public void registerListener(ABSettingUpdateListener listener) {
        Timber.tag("gsdk_abtest_service").v("register ABSettingUpdateListener.");
        mABSettingUpdateListener = listener;
        SettingsManager.registerListener(mSettingsUpdateListener, false);
    }

    @Override
    public String getExperimentValue(String key) {
        logUtil.i("getExperimentValue", "inited:" + mInited + " key:" + key + " default:" + mDefaultValues.get(key));
        // Before init, the method returns the recorded default, or null if the key was never
        // registered.
        if (mInited == false) {
            Timber.tag("gsdk_abtest_service").w("service doesn't init, can't get experiment vaule.");
            return mDefaultValues.get(key);
        }

        GsdkABTestSettings settings = SettingsManager.obtain(GsdkABTestSettings.class);
        // After init, the value comes from GsdkABTestSettings: the stored server value, then the
        // registered default, then null. Each read is also recorded as an exposure.
        return settings.getValue(key);
    }

    /**
     * Package-private so that SettingsConfigProviderImpl can read it; it returns null before init.
     */
    Context getApplicationContext() {
        return mApplication;
    }

    /**
     * Returns null until updateSettings has run at least once.
     */
    public String getSdkOpenId() {
        return mCacheSdkOpenId;
    }

    public String getCreateTime() {
        return mCacheCreateTime;
    }

    @SuppressLint("NewApi")
    class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        private int activityCount;

        private ForegroundTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of zero or less at a start marks a return to the foreground. Example: two
            // starts give a count of 2, two stops bring it back to 0, and the next start triggers
            // an update.
            if (activityCount <= 0) {
                Timber.tag("gsdk_abtest_service").v("app is in foreground.");
                if (mInited) {
                    updateSettings(false);
                } else {
                    Timber.tag("gsdk_abtest_service").w("service doesn't init, can't update settings.");
                }
                // Clears any negative count before the increment, so the count becomes exactly 1.
                activityCount = 0;
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount <= 0) {
                Timber.tag("gsdk_abtest_service").v("app is in background.");
                // Clamps the count at zero, so extra stop events cannot push it negative.
                activityCount = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

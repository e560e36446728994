/*
 * Keeps the SdkConfig and application context that initCore receives, and mirrors runtime state
 * into fields: network availability from NetworkStateManager, the latest trim-memory level, and
 * the session value from session-start callbacks. getEnv and isDebug read the stored config and
 * context. sendLog may rename an event with a "mgame_" prefix and tag its params before passing it
 * to TeaAgent. Call initCore with a non-null context first, since getEnv dereferences sdkConfig
 * without a null check.
 */
package gsdk.main;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import g.wrapper.common_business.applog_global.AppLogParams;
import gsdk.base.NetworkStateManager;
import gsdk.wrapper.common_business.applog_global.TeaAgent;
import timber.log.Timber;

/**
 * Base SDK core that holds the config, tracks network and memory state, and keeps the session
 * value from the AppLogParams.SessionListener callbacks.
 */
public class BaseSdkCore implements AppLogParams.SessionListener {
    protected static final String INIT_LOG_TAG = "gsdk_init";
    protected SdkConfig sdkConfig;
    protected Map<String, Object> extraParams;
    /**
     * Volatile, so a value written in onSessionStart is visible to any thread that later calls
     * getSessionValue.
     */
    private volatile String sessionValue;
    /**
     * Static and shared by every instance; each successful initCore overwrites it.
     */
    public static Context appContext;
    /**
     * Starts as true, so isNetworkAvailable reports connected until the first listener callback
     * says otherwise.
     */
    private static boolean networkAvailable = true;
    private static final String ENV_BOE = "boe";
    private static final String ENV_SANDBOX = "sandbox";
    private static final String ENV_ONLINE = "online";
    private static volatile boolean sdkReady = false;
    private boolean debugEnabled = false;
    /**
     * Stays 0 until the first onTrimMemory call, then holds the raw ComponentCallbacks2 level.
     */
    private int memoryLevel = 0;

    protected void initCore(Context context, SdkConfig config) {
        // A null context returns before anything is stored, leaving sdkConfig null and the
        // listeners unregistered.
        if (null == context) return;
        appContext = context;
        sdkConfig = config;
        // The listener writes the static field, so every instance sees the latest state from this
        // registration.
        NetworkStateManager.getInstance().register(context, new NetworkChangeReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean available) {
                networkAvailable = available;
            }
        });
        // Each call to initCore registers one more callback object on the context.
        appContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                memoryLevel = level;
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * boe is checked before sandbox. This needs initCore to have set sdkConfig.
     */
    public String getEnv() {
        String env = ENV_ONLINE;
        if (sdkConfig.mIsBoe) {
            env = ENV_BOE;
        } else if (sdkConfig.mIsSandBox) {
            env = ENV_SANDBOX;
        }
        return env;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    /**
     * Ending a session leaves sessionValue as it is, so getSessionValue keeps returning the value
     * of the last session that started.
     */
    public void onSessionEnd(long sessionId, String sessionValue, JSONObject launchParams) {

    }

    public void onSessionEnd(long sessionId) {
    }

    public void onSessionStart(long sessionId, String sessionValue, JSONObject launchParams) {
        this.sessionValue = sessionValue;
    }

    public void sendLog(String eventName, JSONObject params) {
        sendLog(true, eventName, params);
    }

    public void sendLog(boolean isNeedPrefix, String eventName, JSONObject params) {
        // The rename applies only when the prefix is requested, the name is non-empty and the name
        // lacks "mgame_". For example, "login" becomes "mgame_login", "mgame_login" stays as it
        // is, and an empty name passes through with its params untouched.
        if (isNeedPrefix && !TextUtils.isEmpty(eventName) && !eventName.startsWith("mgame_")) {
            eventName = "mgame_" + eventName;
            if (params != null) {
                try {
                    // The tag is added only on the renaming path and only when params is non-null.
                    // A put failure is logged, and the event is still sent.
                    String sdkShortName = FlavorUtilKt.isCnFlavor() ? "xuanwu" : "xuanwu_overseas";
                    params.put("params_for_special", sdkShortName);
                } catch (JSONException e) {
                    Timber.tag("mgame_event").e(e.getLocalizedMessage());
                }
            }
        }
        // Every path reaches this call, including one with null params.
        TeaAgent.onEvent(eventName, params);
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isDebug() {
        try {
            // The debug flag in the config wins. Otherwise the result comes from "debug_flag_open"
            // in the "shared_prefs_doraemon" preferences, and any exception counts as false.
            if (sdkConfig != null && sdkConfig.mIsDebug) {
                return true;
            } else {
                return appContext != null && appContext.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).getBoolean("debug_flag_open", false);
            }
        } catch (Exception e) {
            return false;
        }
    }

    public int getMemoryLevel() {
        return memoryLevel;
    }
}

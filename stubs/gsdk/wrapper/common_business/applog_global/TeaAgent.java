// Stand-in for the app log agent (gsdk.wrapper.common_business.applog_global): holds the config, the device and install id, the common, custom and launch params, and keeps each event sent (events()).
package gsdk.wrapper.common_business.applog_global;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import g.wrapper.common_business.device_register_global.AppInfoProvider;
import gsdk.wrapper.common_business.device_register_global.DeviceRegisterDataManager;

public class TeaAgent {
    /** One event as the app log received it. */
    public static final class Event {
        public final String name;
        public final JSONObject params;
        public final String sessionId;

        Event(String name, JSONObject params, String sessionId) {
            this.name = name;
            this.params = params;
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CUSTOM = new ConcurrentHashMap<>();
    private static volatile TeaConfigBuilder config;
    private static volatile String deviceId = "";
    private static volatile String installId = "";
    private static volatile String openUdid = "";
    private static volatile long userId;
    private static volatile JSONObject launchParams = new JSONObject();

    /** Starts the app log: a new session, then the device register (asynchronous, on the main looper). */
    public static void init(TeaConfigBuilder teaConfig) {
        config = teaConfig;
        deviceId = "";
        installId = "";
        EVENTS.clear();
        android.content.SharedPreferences p = teaConfig.context.getSharedPreferences("tea_agent", Context.MODE_PRIVATE);
        openUdid = p.getString("openudid", null);
        if (openUdid == null) {
            openUdid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            p.edit().putString("openudid", openUdid).apply();
        }
        AppLogCore.startSession();
        DeviceRegisterDataManager.start(teaConfig.context);
    }

    public static TeaConfigBuilder getConfig() {
        return config;
    }

    public static String getServerDeviceId() {
        return deviceId;
    }

    public static String getInstallId() {
        return installId;
    }

    public static String getOpenUdid() {
        return openUdid;
    }

    /** Set by the device register once the ids are known. */
    public static void setIds(String did, String iid) {
        deviceId = did == null ? "" : did;
        installId = iid == null ? "" : iid;
    }

    /** The events received since init, oldest first. */
    public static List<Event> events() {
        return new ArrayList<>(EVENTS);
    }

    /** Records the event (a copy of its params) unless sending is off; EventVerify gets it too. */
    public static void onEvent(String name, JSONObject params) {
        TeaConfigBuilder c = config;
        if (c != null && (!c.reportEnabled || (c.configCallback != null && !c.configCallback.isSendEnabled()))) return;
        JSONObject copy;
        try {
            copy = params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (Exception e) {
            copy = new JSONObject();
        }
        Event e = new Event(name, copy, AppLogCore.getSessionId());
        EVENTS.add(e);
        EventVerify.inst().send(e);
    }

    public static void putCustomParams(Bundle bundle) {
        for (String k : bundle.keySet()) {
            Object v = bundle.get(k);
            if (v == null) CUSTOM.remove(k); else CUSTOM.put(k, String.valueOf(v));
        }
    }

    public static Map<String, String> getCustomParams() {
        return new LinkedHashMap<>(CUSTOM);
    }

    public static void setUserId(long id) {
        userId = id;
    }

    public static synchronized void updateLaunchParams(JSONObject params) {
        try {
            JSONObject merged = new JSONObject(launchParams.toString());
            for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                String k = it.next();
                merged.put(k, params.get(k));
            }
            launchParams = merged;
        } catch (Exception ignored) {
        }
    }

    public static JSONObject getLaunchParams() {
        return launchParams;
    }

    /** The params the app log adds to requests: app, channel, version, device and ids. */
    public static Map<String, String> commonParams() {
        Map<String, String> m = new LinkedHashMap<>();
        TeaConfigBuilder c = config;
        if (c != null) {
            AppInfoProvider info = c.info;
            m.put("aid", String.valueOf(info.getAppId()));
            m.put("app_name", String.valueOf(info.getAppName()));
            m.put("channel", String.valueOf(info.getChannel()));
            m.put("version_code", String.valueOf(info.getVersionCode()));
            m.put("version_name", String.valueOf(info.getVersionName()));
            m.put("update_version_code", String.valueOf(info.getUpdateVersionCode()));
        }
        if (AppLogCore.getOldChannel() != null) m.put("old_channel", AppLogCore.getOldChannel());
        if (!deviceId.isEmpty()) m.put("device_id", deviceId);
        if (!installId.isEmpty()) m.put("iid", installId);
        if (userId != 0) m.put("user_id", String.valueOf(userId));
        m.put("openudid", openUdid);
        m.put("device_platform", "android");
        m.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        m.put("device_type", String.valueOf(Build.MODEL));
        return m;
    }

    /** Appends the common params the URL does not have yet. */
    public static String addCommonParams(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}

/*
 * Keeps static request context (app context, region, SdkConfig and three optional callbacks) and
 * uses it to decorate URLs. buildRequestUrl takes the URL from AppLogInfoContext.addCommonParams,
 * adds the token, adid, locale and timezone values and the JSON blobs from buildIntlInfo,
 * buildSharkExtra and buildCustomHeaders, then appends them all. appContext and sdkConfig are
 * dereferenced without checks, so init must run first. The callback setters are optional, and
 * empty values are used when a callback is absent. The client UUID is kept in the "tt_game" shared
 * preferences.
 */
package com.bytedance.ttgame.main.internal.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import gsdk.base.BaseAppLogContextHolder;
import g.base.PackageUtils;
import gsdk.main.ChannelProvider;
import g.wrapper.baselib.utility.UrlParamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Builds request URLs carrying the common SDK parameters.
 */
public class TTNetUtil {

    private static final String LOG_TAG = "TTNetUtil";

    private static Context appContext;
    private static SdkConfig sdkConfig;
    private static UserInfoContext userInfoContext;
    private static LocationContext locationContext;
    private static AppLogInfoContext appLogInfoContext;
    private static String carrierRegion = "";

    public static void init(Context context, String region, SdkConfig config) {
        appContext = context;
        carrierRegion = region;
        sdkConfig = config;
    }

    public static void setLocationContext(LocationContext newLocationContext) {
        locationContext = newLocationContext;
    }

    public static void setUserInfoContext(UserInfoContext newUserInfoContext) {
        userInfoContext = newUserInfoContext;
    }

    public static void setAppLogInfoContext(AppLogInfoContext newAppLogInfoContext) {
        appLogInfoContext = newAppLogInfoContext;
    }

    /**
     * The caller's map is changed in place and any fixed key it already holds is overwritten. A
     * null map is replaced with a LinkedHashMap, so the parameters keep insertion order.
     */
    public static String buildRequestUrl(String url, boolean isShark, Map<String, String> params) {
        String completeUrl = url;
        if (appLogInfoContext != null) {
            completeUrl = appLogInfoContext.addCommonParams(url, isShark);
        }
        if (null == params) {
            params = new LinkedHashMap<>();
        }
        // The substring test runs on the original url, not on completeUrl, and matches anywhere in
        // it, including the query.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("gsdk") || url.contains("gumiho") || url.contains("grelationship")) {
                params.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
            }
        }

        String adid = (appLogInfoContext != null) ? appLogInfoContext.getAdjustDid() : "";
        // Uses the adjust id when it is non-empty; otherwise it uses the adid from the config
        // service.
        params.put("adid", !StringUtil.isNullOrEmpty(adid) ? adid : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid());
        params.put("intl_info", buildIntlInfo());
        params.put("shark_extra", buildSharkExtra());
        params.put("sdk_language", Locale.getDefault().getLanguage() + '_' + Locale.getDefault().getCountry());
        params.put("channel_op", sdkConfig.getChannelOp());
        params.put("app_package", appContext.getPackageName());
        params.put("login_way", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
        params.put("device_model", Build.MODEL);
        params.put("custom", buildCustomHeaders());
        // Each call to getClientUuid reads the preferences again, so the value is read twice when
        // it is present.
        if (null != getClientUuid()) {
            params.put("client_uuid", getClientUuid());
        }
        params.put("tz_name", TimeZone.getDefault().getID());
        // The raw offset is in milliseconds and ignores daylight saving. For UTC+8 it is 28800000,
        // which is sent as "28800".
        params.put("tz_offset", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));

        StringBuilder sb = new StringBuilder(completeUrl);
        int index = sb.toString().indexOf('?');
        if (index < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        List<Pair<String, String>> paramList = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // String.valueOf turns a null value, such as a null login way, into the text "null"
            // instead of dropping the pair.
            paramList.add(new Pair<>(entry.getKey(), String.valueOf(entry.getValue())));
        }
        sb.append(UrlParamUtils.format(paramList, "UTF-8"));

        return sb.toString();
    }


    /**
     * The Bundle values from AppLogInfoContext are copied first. The fixed keys added afterwards
     * overwrite any bundle entry with the same name. A JSONException on one bundle key is printed
     * and the remaining keys are still copied.
     */
    public static String buildCustomHeaders() {
        JSONObject customHeaders = new JSONObject();
        if (appLogInfoContext != null) {
            Bundle bundle = appLogInfoContext.getCustomHeaders();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    customHeaders.put(key, bundle.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, String> appLogParams = new HashMap<>();
        BaseAppLogContextHolder.getInstance().getContext().fillCommonParams(appLogParams);
        // A missing or empty openudid is sent as "".
        String openUdid = appLogParams.get("openudid");
        try {
            customHeaders.put("open_udid", TextUtils.isEmpty(openUdid) ? "" : openUdid);
            // The "uuid" key is filled from ChannelProvider.getChannel, not from getClientUuid.
            customHeaders.put("uuid", ChannelProvider.INSTANCE.getChannel(appContext));
            customHeaders.put("version_code", PackageUtils.getVersionCode(appContext));
            customHeaders.put("device_platform", "android");
            customHeaders.put("real_package_name", appContext.getPackageName());
            customHeaders.put("channel_op", sdkConfig.getChannelOp());
            customHeaders.put("userid_b", null == userInfoContext ? "" : userInfoContext.getUserId());
            customHeaders.put("login_way", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customHeaders.toString();
    }

    /**
     * Any JSONException is printed and yields "", so the parameter is still sent, but empty.
     */
    private static String buildIntlInfo() {
        try {
            JSONObject intlInfoJson = new JSONObject();
            intlInfoJson.put("carrier_region", carrierRegion);
            // The system language and region come from Resources.getSystem, while the app values
            // come from Locale.getDefault, so the two can differ. app_language uses
            // Locale.toString, for example "en_US".
            intlInfoJson.put("sys_language", getSystemLanguage());
            intlInfoJson.put("sys_region", getSystemRegion());
            intlInfoJson.put("timezone_name", TimeZone.getDefault().getID());
            intlInfoJson.put("app_region", Locale.getDefault().getCountry());
            intlInfoJson.put("app_language", Locale.getDefault().toString());
            String country = "";
            String city = "";
            // Without a location context, gps_country and gps_city are sent as "".
            if (locationContext != null) {
                country = locationContext.getCountry();
                city = locationContext.getCity();
            }
            intlInfoJson.put("gps_country", country);
            intlInfoJson.put("gps_city", city);
            return intlInfoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String buildSharkExtra() {
        try {
            JSONObject sharkExtraJson = new JSONObject();
            // The literal test is always false, so this always takes the getGlobalSdkVersion
            // branch.
            if ("i18n".startsWith("cn")) {
                sharkExtraJson.put("gsdk_version_code", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
            } else {
                sharkExtraJson.put("gsdk_version_code", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
            }
            return sharkExtraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getSystemLanguage() {
        Configuration config = Resources.getSystem().getConfiguration();
        // On API 24 and later the first entry of the locale list is used; older versions use the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0).getLanguage();
        } else {
            return config.locale.getLanguage();
        }
    }

    private static String getSystemRegion() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0).getCountry();
        } else {
            return config.locale.getCountry();
        }
    }

    @Keep
    public interface UserInfoContext {
        String getUserId();
    }

    @Keep
    public interface LocationContext {
        String getCountry();

        String getCity();
    }

    /**
     * Supplies the base URL decoration, the extra custom-header values and the preferred adid for
     * buildRequestUrl and buildCustomHeaders.
     */
    @Keep
    public interface AppLogInfoContext {
        String addCommonParams(String url, boolean isShark);

        Bundle getCustomHeaders();

        String getAdjustDid();
    }

    /**
     * Returns null until setClientUuid has stored a non-null value; buildRequestUrl then leaves
     * client_uuid out.
     */
    @Nullable
    public static String getClientUuid() {
        final SharedPreferences preferences = appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE);
        if (preferences.getString("client_uuid", null) == null) {
            Timber.tag(LOG_TAG).d("getClientUUID -> get UUID: null");
            return null;
        }
        String uuid = preferences.getString("client_uuid", null);
        Timber.tag(LOG_TAG).d("getClientUUID -> get UUID: " + uuid);
        return uuid;
    }

    public static void setClientUuid(String uuid) {
        final SharedPreferences preferences = appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE);
        // apply writes asynchronously, but a getClientUuid call made afterwards in the same
        // process already sees the new value. Passing null removes the key.
        preferences.edit().putString("client_uuid", uuid).apply();
        Timber.tag(LOG_TAG).d("setClientUUID -> set UUID: " + uuid);
    }

    /**
     * Only generates and logs the id; nothing is stored until the caller passes it to
     * setClientUuid.
     */
    public static String createNewUuid() {
        String uuid = UUID.randomUUID().toString();
        Timber.tag(LOG_TAG).d("createNewUUID -> create UUID: " + uuid);
        return uuid;
    }
}

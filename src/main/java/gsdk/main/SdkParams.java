/*
 * Keeps the SdkConfig and context from setSdkContext in static fields shared across the process.
 * buildParams assembles ids, login state, versions and environment into a Bundle. reportAppInfo
 * sends that Bundle through AppLogParams.putCustomParams, and setLocation sends it with location
 * fields added and keeps it in cachedParams. The Adjust id is read by reflection. getChannel uses
 * only its arguments, not the stored state.
 */
package gsdk.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.lang.reflect.Method;

import g.wrapper.common_business.applog_global.AppLogParams;
import gsdk.base.AppInfoUtils;
import timber.log.Timber;

/**
 * Static holder for the SDK config and app context, and builder of the parameter bundle reported
 * through AppLogParams.putCustomParams; set the context before building any bundle.
 */
public class SdkParams {
    private static SdkConfig sdkConfig;
    private static Context appContext;
    /**
     * Starts empty and is replaced only by setLocation, so reportAppInfo leaves it unchanged.
     */
    private static Bundle cachedParams = new Bundle();
    private static Class adjustServiceClass;
    private static Method adjustGetAdidMethod;
    public static final String ENV_ONLINE = "online";
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_BOE = "boe";

    static {
        try {
            // The adjust service interface is looked up by name, so the class loads even when that
            // module is absent; then both fields stay null and getAdjustAdid returns null.
            adjustServiceClass = Class.forName("com.bytedance.ttgame.module.adjust.api.IAdjustService");
            adjustGetAdidMethod = adjustServiceClass.getDeclaredMethod("getAdid");
        }  catch (Exception e) {
            Timber.tag("gsdk_adjust").e("IAdjustService do not found");
        }

    }
    public static void setSdkContext(Context context, SdkConfig config) {
        appContext = context;
        sdkConfig = config;
    }

    /**
     * Returns null when the reflective lookup failed at class load, or when the invocation throws.
     */
    public static String getAdjustAdid() {

        try {
            if (adjustGetAdidMethod == null) {
                return null;
            }

            // If the service is not registered, invoking an instance method on a null target
            // throws, and the catch below turns that into null.
            Object service = ModuleManager.INSTANCE.getService(adjustServiceClass);
            return (String) adjustGetAdidMethod.invoke(service);

        }  catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void reportAppInfo() {
        AppLogParams.putCustomParams(buildParams());
    }

    public static void setLocation(String countryStr, String province, String city, String countryCode) {
        // Starts from a full, freshly built parameter bundle, so the location is sent together
        // with the other app params.
        Bundle location = SdkParams.buildParams();

        if (FlavorUtilKt.isCnFlavor()) {
            location.putString("country", countryStr);
        } else {
            // Non-CN flavors send the lowercased country code, for example "US" becomes "us", and
            // a null code becomes "".
            location.putString("country", countryCode != null ? countryCode.toLowerCase() : "");
        }

        location.putString("province", province);
        location.putString("city", city);

        AppLogParams.putCustomParams(location);
        // The bundle is cached only after it has been sent.
        cachedParams = location;
    }

    /**
     * Returns "" if either argument is null. Otherwise the channel is the first non-empty value
     * among the Pangolin channel, channel_data and channel, with a default when none is set.
     */
    public static String getChannel(Context context, SdkConfig sdkConfig) {
        if (context != null && sdkConfig != null) {
            if (!"i18n".startsWith("cn")) {// 非cn版本默认渠道为 GooglePlay
                String pangoLinkChannel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getPangoLinkChannel(context);
                if (!TextUtils.isEmpty(pangoLinkChannel)) {
                    return pangoLinkChannel;
                }
                if (!TextUtils.isEmpty(sdkConfig.channel_data)) {
                    return sdkConfig.channel_data;
                } else {
                    // For example, no Pangolin channel, empty channel_data and a null channel give
                    // "GooglePlay".
                    return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
                }
            }
            String pangoLinkChannel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getPangoLinkChannel(context);
            if (!TextUtils.isEmpty(pangoLinkChannel)) {
                return pangoLinkChannel;
            }
            if (!TextUtils.isEmpty(sdkConfig.channel_data)) {
                return sdkConfig.channel_data;
            } else {
                return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "bsdk" : sdkConfig.channel;
            }
        }
        return "";
    }

    public static Bundle getCachedParams() {
        return cachedParams;
    }

    private static String getEnvironment() {
        // Without a config, the environment is "online".
        if (sdkConfig == null) {
            return "online";
        }
        // Sandbox is checked before boe here, so a config with both flags set gives "sandbox" here
        // but "boe" from BaseSdkCore.getEnv.
        if (sdkConfig.mIsSandBox) {
            return "sandbox";
        } else {
            if (sdkConfig.mIsBoe) {
                return "boe";
            }
            return "online";
        }
    }

    private static Bundle buildParams() {
        // A non-zero user id is pushed to AppLogParams.setUserId before the bundle is built, so the
        // user id is set before these params are sent.
        if(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId() != 0) {
            AppLogParams.setUserId(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUserId());
        }
        Bundle params = new Bundle();
        String adid = getAdjustAdid();

        // Falls back to the adid held by the config service when the reflective Adjust lookup
        // gives null or an empty string.
        params.putString("adjust_id", StringUtil.isNullOrEmpty(adid) ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAdid() : adid);
        params.putString("real_package_name", SdkParams.appContext.getPackageName());
        // The flag is 1 when a unique id is set and 0 when it is empty.
        params.putInt("user_is_login", TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId()) ? 0 : 1);
        params.putInt("ban_odin", 1);
        params.putString("unique_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getsUniqueIdLast());
        params.putString("gm_patch_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGMPatchVersion());
        if (sdkConfig != null) {
            // channel_op is left out of the bundle when no config has been set.
            params.putString("channel_op", sdkConfig.getChannelOp());
        }
        // CN flavors report the SDK version, and other flavors report the global SDK version.
        params.putString("gsdk_version", FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        params.putString("environment", getEnvironment());
        params.putString("app_version_minor", AppInfoUtils.getVersionName(SdkParams.appContext));
        return params;
    }
}

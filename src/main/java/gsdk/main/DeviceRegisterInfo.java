/*
 * Answers device-register queries from a Context and SdkConfig fixed at construction. getChannel
 * and getChannelOrNull both take the first non-empty value among the Pangolin channel read from
 * the context, the config's channel_data and its channel; they differ only in the fallback.
 * Version names and codes come from AppInfoUtils on the context, and the config can override the
 * update version code. The single-letter methods return constant values.
 */
package gsdk.main;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;

import g.wrapper.common_business.device_register_global.AppInfoProvider;
import g.wrapper.ugsdk.pangolinsdk_double.PangolinChannelReader;
import gsdk.base.AppInfoUtils;

/**
 * Supplies app and channel data to the device register through AppInfoProvider.
 */
public class DeviceRegisterInfo implements AppInfoProvider {


    private final Context context;
    private SdkConfig sdkConfig;

    public DeviceRegisterInfo(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    public Context getContext() {
        return this.context;
    }

    public int getAppId() {
        // appId goes through NumberUtils.getInteger, with 1807 passed as the fallback value.
        return NumberUtils.getInteger(sdkConfig.appId, 1807);
    }

    public String getAppName() {
        return sdkConfig.appName;
    }

    public String getChannel() {
        // The Pangolin channel is read again on every call, and a non-empty value takes precedence
        // over anything in the config.
        String pangolinChannel = PangolinChannelReader.getChannel(this.context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)) {
            return sdkConfig.channel_data;
        } else {
            // For example, a Pangolin channel of "", channel_data of null and channel of "" gives
            // "GooglePlay".
            return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
        }
    }

    /**
     * Same precedence as getChannel(), but returns null instead of "GooglePlay" when no channel is
     * set.
     */
    public String getChannelOrNull() {
        String pangolinChannel = PangolinChannelReader.getChannel(this.context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)) {
            return sdkConfig.channel_data;
        } else {
            return StringUtil.isNullOrEmpty(sdkConfig.channel) ? null : sdkConfig.channel;
        }
    }

    public String getVersionName() {
        return AppInfoUtils.getVersionName(this.context);
    }

    public String getManifestVersionName() {
        // Reads the same value as getVersionName; the manifest variant does not differ here.
        return AppInfoUtils.getVersionName(this.context);
    }

    public int getVersionCode() {
        return AppInfoUtils.getVersionCode(this.context);
    }

    public int getManifestVersionCode() {
        // Reads the same value as getVersionCode.
        return AppInfoUtils.getVersionCode(this.context);
    }

    public int getUpdateVersionCode() {
        // Zero in the config means it is unset. With updateVersionCode 0 and a manifest code of 42
        // this returns 42, and with updateVersionCode 100 it returns 100.
        return sdkConfig.updateVersionCode == 0 ? AppInfoUtils.getVersionCode(this.context) : sdkConfig.updateVersionCode;
    }


    public String getAppLabel() {
        return AppInfoUtils.getAppLabel(this.context);
    }

    /**
     * This and the other single-letter methods below return fixed values: null, 0 or an empty
     * string.
     */
    public String e() {
        return null;
    }

    public long o() {
        return 0l;
    }

    public String i() {
        return "";
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    public String r() {
        return null;
    }

    public String n() {
        return null;
    }
}

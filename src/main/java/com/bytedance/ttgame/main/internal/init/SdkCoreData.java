/*
 * Single shared holder, built on BaseSdkCore, for the SDK config, the application context and the
 * channel config map. init passes the context and config to initCore and then stores the map; the
 * setters can replace either value later.
 */
package com.bytedance.ttgame.main.internal.init;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import gsdk.main.BaseSdkCore;

import java.util.Map;

public class SdkCoreData extends BaseSdkCore {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the fields stay
     * unset until init runs.
     */
    private static SdkCoreData instance = new SdkCoreData();


    private SdkCoreData() {
    }

    public static SdkCoreData getInstance() {
        return instance;
    }

    public void init(Context context, SdkConfig config, Map<String, Object> channelConfig) {
        super.initCore(context, config);
        this.extraParams = channelConfig;
    }

    public SdkConfig getConfig() {
        return sdkConfig;
    }

    public void setConfig(SdkConfig config) {
        sdkConfig = config;
    }

    public void setChannelConfig(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public Map<String, Object> getChannelConfig() {
        return extraParams;
    }

    public Context getAppContext() {
        return appContext;
    }
}

// Stand-in for the host's SDK configuration (com.bytedance.ttgame.core): the fields the SDK reads, plus serverUrl (the SDK server) and flavor ("cn" or "i18n").
package com.bytedance.ttgame.core;

public class SdkConfig {
    public String appId;
    public String appName;
    public String packageName;
    public String channel;
    public String channel_data;
    public String channelOp;
    public int updateVersionCode;
    /** Init timeout in ms; 0 means the default. */
    public long gsdkInitTimeout;
    public boolean mIsDebug;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public boolean mUsePacketChannel;
    /** Base URL of the SDK server, e.g. "http://127.0.0.1:8080". */
    public String serverUrl;
    /** "cn" or "i18n"; i18n when unset. */
    public String flavor;
    /** Region code of an i18n build, "us" for America. */
    public String region;

    public String getChannelOp() {
        return channelOp;
    }
}

// Stand-in for the channel constants (com.bytedance.ttgame.sdk.module.core.internal): the SDK server URL, taken from SdkConfig.serverUrl.
package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;

public class ChannelConstants {
    public static String GSDK_SERVER_URL;

    public static void init(SdkConfig config) {
        GSDK_SERVER_URL = config.serverUrl;
    }
}

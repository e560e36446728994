// Stand-in for the region helper (com.bytedance.ttgame.sdk.module.utils): the region comes from SdkConfig.region.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public class I18nUtils {
    private static String region;

    public static void init(Context context, SdkConfig config) {
        region = config.region;
    }

    public static boolean isAmerica() {
        return "us".equalsIgnoreCase(region);
    }
}

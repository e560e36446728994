// Stand-in for the number helper (com.bytedance.ttgame.sdk.module.utils).
package com.bytedance.ttgame.sdk.module.utils;

public class NumberUtils {
    public static int getInteger(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

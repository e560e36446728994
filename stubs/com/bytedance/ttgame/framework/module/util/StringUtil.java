// Stand-in for the module framework's string helper (com.bytedance.ttgame.framework.module.util).
package com.bytedance.ttgame.framework.module.util;

public final class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

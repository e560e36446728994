// Stand-in for the game protection SDK (com.bytedance.gameprotect): keeps what it is given and checks the device's Build info for an emulator.
package com.bytedance.gameprotect;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class GameProtect {
    public static UserConfig config;
    public static final Map<String, String> extraInfo = new HashMap<>();
    public static String deviceId, installId, uniqueId, level;
    public static int roleId, priority;
    public static long serverId;

    public static void init(UserConfig userConfig) {
        config = userConfig;
    }

    public static void addExtraInfo(Map<String, String> info) {
        extraInfo.putAll(info);
    }

    public static void setDeviceInfo(String did, String iid) {
        deviceId = did;
        installId = iid;
    }

    public static void setUserInfo(int role, String unique, long server, String lvl) {
        roleId = role;
        uniqueId = unique;
        serverId = server;
        level = lvl;
    }

    public static void setPriority(int p) {
        priority = p;
    }

    /** Answers on a worker thread within waitMs; fails when the device reports no build info. */
    public static void isEmulator(final IEmulatorCallback callback, final long waitMs) {
        final FutureTask<String> check = new FutureTask<>(GameProtect::emulatorType);
        new Thread(check).start();
        new Thread(() -> {
            String type;
            try {
                type = check.get(waitMs, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                callback.OnFailure(e.getCause() != null ? e.getCause().getMessage() : "timeout");
                return;
            }
            callback.OnSuccess(!"real".equals(type), type);
        }).start();
    }

    /** The emulator kind the build info shows, or "real". */
    static String emulatorType() {
        String fp = lower(Build.FINGERPRINT), model = lower(Build.MODEL), hw = lower(Build.HARDWARE);
        if (fp.isEmpty() && model.isEmpty() && hw.isEmpty()) {
            throw new IllegalStateException("no device info");
        }
        if (hw.contains("goldfish") || hw.contains("ranchu") || fp.startsWith("generic")
                || model.contains("sdk") || model.contains("emulator")) return "android_emulator";
        if (hw.contains("vbox") || fp.contains("vbox") || model.contains("genymotion")) return "virtualbox";
        if (hw.contains("nox") || model.contains("nox")) return "nox";
        return "real";
    }

    private static String lower(String s) {
        return s == null || Build.UNKNOWN.equals(s) ? "" : s.toLowerCase();
    }
}

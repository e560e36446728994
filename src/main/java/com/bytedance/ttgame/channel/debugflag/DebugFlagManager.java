/*
 * Stores debug, BOE and sandbox switches in one private preferences file and mirrors the BOE and
 * sandbox ones in static volatile fields for cheap reads. init must come first: it keeps the
 * application context and loads both static flags from preferences. setBoe writes to preferences
 * only once that context exists, so startBoe before init changes only the in-memory flag.
 * startDebug and stopDebug use the context they are given and touch no static field.
 */
package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug, BOE and sandbox switches kept in the "shared_prefs_doraemon" preferences (the ones
 * BaseSdkCore and DebugSdkUtils read). init loads the BOE/sandbox flags; startBoe/stopBoe also
 * record the environment as the last one used (is_boe_last, is_sandbox_last).
 */
public class DebugFlagManager {
    private static final String PREFS = "shared_prefs_doraemon";
    private static final DebugFlagManager INSTANCE = new DebugFlagManager();
    /**
     * Static, so isBoeActive and isSandBoxActive can be read without the instance; volatile so a
     * change on one thread is seen on others.
     */
    private static volatile boolean boeActive;
    private static volatile boolean sandBoxActive;
    private Context context;

    public static DebugFlagManager get() {
        return INSTANCE;
    }

    public static boolean isBoeActive() {
        return boeActive;
    }

    public static boolean isSandBoxActive() {
        return sandBoxActive;
    }

    public void init(Context ctx) {
        // Falls back to the given context when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        SharedPreferences sp = prefs(context);
        boeActive = sp.getBoolean("boe_open", false);
        sandBoxActive = sp.getBoolean("sandbox_open", false);
    }

    public void startDebug(Context ctx) {
        prefs(ctx).edit().putBoolean("debug_flag_open", true).apply();
    }

    public void stopDebug(Context ctx) {
        prefs(ctx).edit().putBoolean("debug_flag_open", false).apply();
    }

    public void startBoe() {
        setBoe(true);
    }

    public void stopBoe() {
        setBoe(false);
    }

    private void setBoe(boolean on) {
        boeActive = on;
        if (context != null) {
            // is_sandbox_last takes the current sandBoxActive, which only init sets; apply writes
            // asynchronously.
            prefs(context).edit().putBoolean("boe_open", on).putBoolean("is_boe_last", on)
                    .putBoolean("is_sandbox_last", sandBoxActive).apply();
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

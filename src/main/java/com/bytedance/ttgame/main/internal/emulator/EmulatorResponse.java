/*
 * Gson model of the emulator check body, whose nested Data maps is_emulator through SerializedName
 * while the outer fields map by their own names.
 */
package com.bytedance.ttgame.main.internal.emulator;

import com.google.gson.annotations.SerializedName;

/** Body of the emulator check: {"code":0,"message":"...","data":{"is_emulator":true}}. */
public class EmulatorResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        @SerializedName("is_emulator")
        public boolean isEmulator;
    }
}

/*
 * Holds the emulator check's error code, message and verdict in three public fields set by the
 * constructor.
 */
package com.bytedance.ttgame.main.internal;

/** Outcome of the server emulator check. */
public class EmulatorResult {
    public int errorCode;
    public String errorMsg;
    public boolean isEmulator;

    public EmulatorResult(int errorCode, String errorMsg, boolean isEmulator) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.isEmulator = isEmulator;
    }
}

/*
 * Answer of the emulator check: either a verdict with a message or an error code.
 */
package com.bytedance.ttgame.module.secure.api;

public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String msg);

    void OnFailed(int error, String msg);
}

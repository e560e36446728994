// Stand-in for the game protection SDK's emulator callback (com.bytedance.gameprotect): the client check's answer.
package com.bytedance.gameprotect;

public interface IEmulatorCallback {
    void OnSuccess(boolean isEmulator, String msg);

    void OnFailure(String error);
}

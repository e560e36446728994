/*
 * Contract the game calls for security functions; only declarations are here, and GameSdk.start
 * registers SecureService under this interface in ModuleManager.
 */
package com.bytedance.ttgame.module.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Game-facing secure service: security SDK info, check code, packets and the emulator check. */
public interface ISecureService extends IModuleApi {
    void setParams(String key, String value);

    void setUserInfo(int roleId, String level, String serverId);

    void setSession(String session);

    void reportNow(String log);

    void popCheckCode(Activity activity, String key, String token, int type, PopCheckCodeCallback callback);

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    int uploadPacketData(byte[] bytes);

    int uploadPacketText(byte[] bytes);

    void setPriority(int priority);

    /**
     * Both emulator checks answer through an ISecureEmulatorCallback, with OnSuccess or OnFailed.
     */
    void isEmulator(ISecureEmulatorCallback callback);

    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    long emulatorJudgmentWaitTime();

    boolean canShowVisitor();
}

package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Game config of the running session: ids, tokens, versions; the last unique id and adid persist. */
public interface IGameSdkConfigService extends IModuleApi {
    void init(Context context);
    String getUniqueId();
    String getAccessToken();
    String getAdid();
    /**
     * The unique id kept from the last session, as opposed to getUniqueId for the current one.
     */
    String getsUniqueIdLast();
    long getsUserId();
    String getLoginWay();
    String getUserCreateTime();
    void setGMPatchVersion(String gmPatchVersion);
    String getGMPatchVersion();
    String getLoginId();
    void setLoginId();
    void setUiFlag(int uiFlag);
    String getSdkVersion();
    String getGlobalSdkVersion();
    void setBoeHeader(String boeHeader);
}

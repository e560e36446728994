// Stand-in for the account module's service (com.bytedance.ttgame.rocketapi.account): told when the device id is ready.
package com.bytedance.ttgame.rocketapi.account;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAccountService extends IModuleApi {
    void initAfterDidReady(Context context, String did);
}

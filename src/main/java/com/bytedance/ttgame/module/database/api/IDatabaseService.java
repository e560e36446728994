package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** The SDK's database and its DAOs. */
public interface IDatabaseService extends IModuleApi {
    void init();

    /**
     * Only RequestCloudDao has an accessor here; UserInfoDao and FusionUserInfoDao have none.
     */
    RequestCloudDao requestCloudDao();
}

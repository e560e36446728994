// Stand-in for the cloud-config module's service (com.bytedance.ttgame.module.cloud.api): cloud switches loaded from the SDK server.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICloudService extends IModuleApi {
    void loadCloudInfo();

    boolean isRequestSuccess();

    Object fetchValue(String key);
}

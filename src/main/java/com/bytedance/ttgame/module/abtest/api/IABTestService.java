package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** AB test experiments: register with a default, read the value the server gives, hear the next update. */
public interface IABTestService extends IModuleApi {
    void registerExperiment(String key, String desc, String owner, String defaultValue);

    /**
     * bindUser says whether the experiment binds to the user; the shorter overload omits that
     * choice.
     */
    void registerExperiment(String key, String desc, String owner, String defaultValue, boolean bindUser);

    String getExperimentValue(String key);

    void registerListener(ABSettingUpdateListener listener);
}

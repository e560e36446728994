package com.bytedance.ttgame.module.monitor.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Launch trace of the game; a maxTimeMs of 0 or below means the default limit. */
public interface IMonitorService extends IModuleApi {
    void startTrace();

    /**
     * activityFullClassName is the fully qualified class name, as getClass().getName() gives it.
     */
    void endTrace(String customLaunchMode, String activityFullClassName, long maxTimeMs);
}

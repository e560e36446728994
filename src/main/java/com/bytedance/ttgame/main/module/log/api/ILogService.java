package com.bytedance.ttgame.main.module.log.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Game-side logging into alog; the implementation's log(level, content) keeps the level in the tag. */
public interface ILogService extends IModuleApi {
    /**
     * A separate enum from the LogLevel types in the other SDK interfaces.
     */
    enum LogLevel { DEBUG, INFO, WARN, ERROR }
}

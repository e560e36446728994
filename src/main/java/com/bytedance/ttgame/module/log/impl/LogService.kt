/*
 * Forwards client log lines to LogManager, always at WARN. The caller's level survives only in the
 * tag, so INFO becomes the tag CP-INFO.
 */
package com.bytedance.ttgame.module.log.impl

import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.module.log.api.ILogService

class LogService : ILogService {
    fun log(level: ILogService.LogLevel, content: String): Int {
        return LogManager.log(IMainInternalService.LogLevel.WARN, "CP-${level.name}", content);
    }
}

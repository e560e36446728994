/*
 * Adapts the four ReportSink levels onto LogManager.log, discarding its status code, so nothing is
 * written while alog init has failed. LogManager.init installs one of these into ReleaseTree for
 * the CN flavor only.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.ttgame.main.internal.IMainInternalService
import gsdk.main.ReportSink

class AlogContextLogger : ReportSink {

    override fun warn(tag: String, content: String) {
        LogManager.log(IMainInternalService.LogLevel.WARN, tag, content)
    }

    override fun error(tag: String, content: String) {
        LogManager.log(IMainInternalService.LogLevel.ERROR, tag, content)
    }

    override fun debug(tag: String, content: String) {
        LogManager.log(IMainInternalService.LogLevel.DEBUG, tag, content)
    }

    override fun info(tag: String, content: String) {
        LogManager.log(IMainInternalService.LogLevel.INFO, tag, content)
    }

}

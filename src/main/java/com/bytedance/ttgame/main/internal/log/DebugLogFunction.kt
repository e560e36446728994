/*
 * The debug-level entry in LogManager.log's dispatch; calling the object as a (tag, message)
 * function writes directly to alog at debug level.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.common_business.alog.AlogWrapper

/**
 *  Debug 等级日志打印实现类，这里对 alog 进行了封装。
 */
internal object DebugLogFunction : Function2<String, String, Unit> {

    override fun invoke(tag: String, message: String) {
        logDebug(tag, message)
    }

    fun logDebug(tag: String, message: String) {
        AlogWrapper.d(tag, message)
    }

}

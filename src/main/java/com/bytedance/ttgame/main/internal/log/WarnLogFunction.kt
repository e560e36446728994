/*
 * The warn-level entry in LogManager.log's dispatch; calling the object as a (tag, message)
 * function writes directly to alog at warn level.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.common_business.alog.AlogWrapper

/**
 *  Warn 等级日志打印实现类，这里对 alog 进行了封装。
 */
internal object WarnLogFunction : Function2<String, String, Unit> {

    override fun invoke(tag: String, message: String) {
        logWarn(tag, message)
    }

    fun logWarn(tag: String, message: String) {
        AlogWrapper.w(tag, message)
    }

}

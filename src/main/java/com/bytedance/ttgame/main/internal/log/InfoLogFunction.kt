/*
 * The info-level entry in LogManager.log's dispatch; calling the object as a (tag, message)
 * function writes directly to alog at info level.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.common_business.alog.AlogWrapper

/**
 *  Info 等级日志打印实现类，这里对 alog 进行了封装。
 */
internal object InfoLogFunction : Function2<String, String, Unit> {

    override fun invoke(tag: String, message: String) {
        logInfo(tag, message)
    }

    fun logInfo(tag: String, message: String) {
        AlogWrapper.i(tag, message)
    }

}

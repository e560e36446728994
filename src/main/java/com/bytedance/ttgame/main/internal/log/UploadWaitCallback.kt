/*
 * Before an upload, flushes alog and waits one second so that buffered log lines reach the files;
 * an interrupted sleep is only logged.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.common_business.alog.AlogWrapper
import g.wrapper.core.common_monitor.MonitorCallback
import timber.log.Timber

internal object UploadWaitCallback : MonitorCallback {
    override fun waitForUpload() {
        AlogWrapper.flush()
        try {
            Thread.sleep(1000)
        } catch (e: Exception) {
            Timber.tag("LogManager").d(e.toString())
        }
    }
}

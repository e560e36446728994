/*
 * Uploads the alog directory through MonitorReporter and then deletes every file ending in ".hot"
 * from that directory. Needs LogManager.alogConfig to be set, which LogManager.upload checks
 * before queueing this task.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.core.common_monitor.MonitorReporter
import java.io.File

internal object LogUploadTask : Runnable {
    /**
     * The upload window runs from 0 to the current time in seconds plus 60, e.g. 1,700,000,000
     * gives an end of 1,700,000,060.
     */
    override fun run() {
        // 1- 上传alog
        MonitorReporter.upload(LogManager.alogConfig!!.logDirPath, 0, System.currentTimeMillis() / 1000 + 60, "gm_dev_log", UploadWaitCallback, null)

        // 2- 清理文件
        val logFiles = File(LogManager.alogConfig!!.logDirPath).listFiles()
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        if (logFiles != null) {
            val hotFiles: MutableCollection<File> = ArrayList()
            for (logFile in logFiles) {
                if (logFile.name.endsWith(".hot")) {
                    hotFiles.add(logFile)
                }
            }

            for (hotFile in hotFiles) {
                hotFile.delete()
            }
        }
    }

}

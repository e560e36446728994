/*
 * Supplies alog files to the cloud collector for a time range and reports afterwards whether any
 * were found.
 */
package com.bytedance.ttgame.main.internal.log

import g.wrapper.common_business.alog.AlogWrapper
import gsdk.main.ConsumerResult
import gsdk.main.LogFileProvider
import org.json.JSONObject

class LogFileCollector : LogFileProvider {

    /**
     * Holds the result of the last successful collect, which getResult reads.
     */
    private var files: List<String>? = null

    override fun collectFiles(startTime: Long, endTime: Long, params: JSONObject): List<String>? {
        // An empty or reversed range (startTime >= endTime) skips collection and returns the
        // previous list, or null if there was none.
        if (startTime < endTime) {
            AlogWrapper.flush()
            try {
                // Blocks the calling thread for one second after the flush, before the file list
                // is read.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            files = AlogWrapper.getLogFiles(startTime, endTime)
        }
        return files
    }

    override fun getResult(): ConsumerResult {
        // Success needs a non-null, non-empty list, so a range with no files reports "alog file
        // not get".
        val success = (files != null && files!!.size > 0)
        return ConsumerResult.build(success, if (success) "" else "alog file not get", null)
    }

}

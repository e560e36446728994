/*
 * Owns alog setup, level dispatch and upload. init must run first: log returns 1 and upload
 * returns false until AlogWrapper.init has succeeded. log picks one of the four level functions
 * and flushes after every message. upload queues LogUploadTask on a single executor, and that task
 * reads alogConfig.
 */
package com.bytedance.ttgame.main.internal.log

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.IMainInternalService
import g.wrapper.common_business.alog.AlogConfig
import g.wrapper.common_business.alog.AlogWrapper
import g.wrapper.core.common_monitor.CommonMonitorConfig
import gsdk.main.CloudCollector
import gsdk.main.TaskExecutors
import java.util.concurrent.ExecutorService

object LogManager {

    private const val TAG = "LogManager"

    internal var alogConfig: AlogConfig? = null
    private var initSucccess = false

    /**
     * Created from executor type 1 the first time this object is accessed.
     */
    private val uploadWorker: ExecutorService = TaskExecutors.getInstance().getExecutor(1)

    var application: Application? = null

    /**
     * main internal 初始化函数
     */
    fun init(context: Context) {
        application = context.applicationContext as Application
        // Alog init is tried again on later init calls until it succeeds. The CN-only steps below
        // run on every call, so each call adds another LogFileCollector.
        if (!initSucccess) {
            alogConfig = AlogConfig.Builder(application!!)
                    .setMaxFileSize(4 * 1024 * 1024) // 单文件大小 4M
                    .setUseCustomFileName(true) // 使用自定义文件名
                    .build()
            initSucccess = AlogWrapper.init(alogConfig!!)
        }
        if (isCnFlavor()) {
            ReleaseTree.setALogContext(AlogContextLogger())
            configCloudCollect()
        }
        AlogWrapper.setDebug(false)
    }

    /**
     * 普通log函数
     * @return 0: log成功 1: 初始化失败 2: level不支持(目前暂支持输出4个等级)
     */
    fun log(level: IMainInternalService.LogLevel, tag: String, content: String): Int {
        if (!initSucccess) {
            return 1
        }

        val logFunction: ((String, String) -> Unit)? = when (level) {
            IMainInternalService.LogLevel.DEBUG -> DebugLogFunction
            IMainInternalService.LogLevel.INFO -> InfoLogFunction
            IMainInternalService.LogLevel.WARN -> WarnLogFunction
            IMainInternalService.LogLevel.ERROR -> ErrorLogFunction
        }
        if (logFunction == null) {
            return 2
        }
        logFunction.invoke(tag, content)
        // Flushing after each message puts it in the file at once, but it costs one flush per log
        // call.
        AlogWrapper.flush()

        return 0
    }

    fun upload(): Boolean {
        // A return of true means only that the task was queued; the result of the upload itself is
        // not reported back here.
        if (!initSucccess || alogConfig == null || CommonMonitorConfig.getInstance() == null) {
            return false
        }
        uploadWorker.execute(LogUploadTask)
        return true
    }

    private fun configCloudCollect() {
        CloudCollector.addConsumer(LogFileCollector())
    }

}

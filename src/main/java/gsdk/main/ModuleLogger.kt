/*
 * Writes module events to Logcat through Timber under the module's tag and mirrors them as JSON
 * common logs to the SDK monitor service. A companion switch shared by all instances gates only
 * the debug-level mirroring; info, warn and error are always sent. The two-argument w and e pass a
 * null throwable to the three-argument forms. monitorEvent merges fixed keys into the caller's
 * maps and sends them as category, metric and extra JSON.
 */
package gsdk.main

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * 模块日志，打印到Logcat并上报到监控日志
 */
class ModuleLogger(private val moduleFilter: String) : IModuleLogger {
    companion object {
        /**
         * Shared by every logger instance and read only by d, through isEnabled.
         */
        private var enabled: Boolean = false
        fun isEnabled(): Boolean {
            return enabled
        }

        fun setEnabled(enabled: Boolean) {
            Companion.enabled = enabled
        }
    }

    /**
     * 打印debug信息到Logcat,开启时上报到监控日志
     */
    override fun d(event: String?, message: String?) {
        Timber.tag(moduleFilter).d(formatMessage(event, message))
        if (isEnabled()) {
            log(IModuleLogger.LogLevel.DEBUG, event, message)
        }
    }

    /**
     * 打印info信息到Logcat,并上报到监控日志
     */
    override fun i(event: String?, message: String?) {
        Timber.tag(moduleFilter).i(formatMessage(event, message))
        log(IModuleLogger.LogLevel.INFO, event, message)
    }

    /**
     * 打印warn信息到Logcat,并上报到监控日志
     */
    override fun w(event: String?, msg: String?) {
        w(event, msg, null)
    }

    /**
     * 打印warn信息到Logcat,并上报到监控日志
     */
    fun w(event: String?, message: String?, t: Throwable?) {
        // With a throwable, Timber logs it along with the message; it is never passed on to the
        // monitor log.
        if (t == null) {
            Timber.tag(moduleFilter).w(formatMessage(event, message))
        } else {
            Timber.tag(moduleFilter).w(t, formatMessage(event, message))
        }
        log(IModuleLogger.LogLevel.WARN, event, message)
    }

    /**
     * 打印error信息到Logcat,并上报到监控日志
     */
    override fun e(event: String?, msg: String?) {
        e(event, msg, null)
    }

    /**
     * 打印error信息到Logcat,并上报到监控日志
     */
    override fun e(event: String?, message: String?, t: Throwable?) {
        if (t == null) {
            Timber.tag(moduleFilter).e(formatMessage(event, message))
        } else {
            Timber.tag(moduleFilter).e(t, formatMessage(event, message))
        }
        log(IModuleLogger.LogLevel.ERROR, event, message)
    }

    private fun formatMessage(event: String?, message: String?): String {
        // Null arguments print as the text "null", e.g. "event: null message: x".
        return "event: $event message: $message"
    }

    /**
     * Builds a JSON object with logLevel, event and message under the module tag as the log name.
     * On JSONException it logs the error and still sends whatever was filled in, and it sends
     * nothing if the service is missing.
     */
    private fun log(level: IModuleLogger.LogLevel, event: String?, msg: String?) {
        val logJson = JSONObject()
        try {
            logJson.put("logLevel", level)
            logJson.put("event", event)
            logJson.put("message", msg)
        } catch (ex: JSONException) {
            Timber.tag(moduleFilter).e(ex.message)
        }

        ModuleManager
            .getService(ISdkMonitorLogService::class.java)
            ?.monitorCommonLog(moduleFilter, logJson)
    }

    fun monitorEvent(service: String, status: Any) {
        // This short form fills in errorCode 0 and duration -1 and passes no maps.
        monitorEvent(service, status, 0, -1, null, null, null)
    }

    fun monitorEvent(
        service: String,
        status: Any,
        errorCode: Any,
        duration: Long,
        categoryMap: MutableMap<String?, Any?>?,
        metricMap: MutableMap<String?, Any?>?,
        extraMap: MutableMap<String?, Any?>?
    ) {

        // A caller's map is written to directly, so an existing "status" or "error_code" entry is
        // overwritten, e.g. {"status": "x"} becomes the passed status.
        val finalCategoryMap: MutableMap<String?, Any?> = categoryMap?: mutableMapOf<String?, Any?>()
        finalCategoryMap["status"] = status
        finalCategoryMap["error_code"] = errorCode
        val categoryJson = JSONObject(finalCategoryMap.toMap())
        val finalMetricMap: MutableMap<String?, Any?> = metricMap?: mutableMapOf()
        finalMetricMap["duration"] = duration
        val metricJson = JSONObject(finalMetricMap.toMap())
        val finalExtraMap: MutableMap<String?, Any?> = extraMap?: mutableMapOf()
        // The module tag is always placed under "module", replacing any caller value with that
        // key.
        finalExtraMap["module"] = moduleFilter
        val extraJson = JSONObject(finalExtraMap.toMap())
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(service, categoryJson, metricJson, extraJson)
    }

    /**
     * Reads the same companion flag that d uses.
     */
    fun isEnabled(): Boolean {
        return enabled
    }
}

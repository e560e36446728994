/*
 * Routes the SDK's app-level monitoring through one object. initMonitor must run first: it builds
 * a monitor config from the app id, device id, channel, version and a JSON header of build
 * details, then hands that config and the context to the shared CommonMonitorManager. The
 * endpoints depend on the isI18n flag, the region that I18nUtils reports and the mUseGPMDomain
 * switch read from app settings. Most public monitor methods write a one-line info log of their
 * arguments through logSlaCall or logMonitorCall, then forward to CommonMonitorApi or
 * ServiceMonitorApi. monitorEvent and sendLog forward without logging.
 */
package com.bytedance.ttgame.main.internal.monitor

import android.content.Context

import com.bytedance.memory.MemoryWidget
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService
import com.bytedance.ttgame.sdk.module.utils.I18nUtils

import g.base.PackageUtils
import gsdk.main.MemoryConfigHolder
import gsdk.main.MonitorWidget
import g.wrapper.baselib.utility.LogUtils
import g.wrapper.common_business.applog_global.AppLog
import g.wrapper.core.common_monitor.CommonMonitorManager
import g.wrapper.core.common_monitor.CommonMonitorApi
import g.wrapper.core.common_monitor.ServiceMonitorApi
import g.wrapper.core.common_monitor.CommonMonitorInitConfig
import g.wrapper.core.common_monitor.MonitorParamsProvider
import g.wrapper.common_business.device_register_global.HeaderHelper

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object MonitorManager {
    /**
     * Set only at the end of initMonitor, so a later call returns early. A call that throws before
     * that point leaves it false.
     */
    private var initialized = false
    // Chooses between the GPM monitor domains and the default ones
    private var mUseGPMDomain = true
    /**
     * Assigned in initMonitor before setupReporter reads its channel. Any read before initMonitor
     * has run throws, because the property is lateinit.
     */
    private lateinit var sdkConfig: SdkConfig

    /**
     * Settings endpoint for non-i18n builds. The switch picks the host and the path stays the
     * same.
     */
    private fun getSettingsUrl(): String {
        return if (mUseGPMDomain)
            "https://apm-cn.example/monitor/appmonitor/v2/settings"
        else
            "https://monitor-cn.example/monitor/appmonitor/v2/settings"
    }

    private fun getCollectUrl(): String {
        return if (mUseGPMDomain)
            "https://apm-cn.example/monitor/collect/"
        else
            "https://monitor-cn.example/monitor/collect/"
    }

    /**
     * Host used for America by the region URL builders below.
     */
    private fun getVaHost(): String {
        return if (mUseGPMDomain) "https://apm-va.example" else "https://monitor-us.example"
    }

    /**
     * Host used for every non-America region by the region URL builders.
     */
    private fun getSgHost(): String {
        return if (mUseGPMDomain) "https://apm-sg.example" else "https://monitor-sg.example"
    }

    /**
     * Uses the VA host when I18nUtils reports America and the SG host otherwise, then appends the
     * settings path. The collect and exception builders follow the same rule.
     */
    private fun getSettingsUrlForRegion(): String {
        return if (I18nUtils.isAmerica()) {
            "${getVaHost()}/monitor/appmonitor/v2/settings"
        } else {
            "${getSgHost()}/monitor/appmonitor/v2/settings"
        }
    }

    private fun getCollectUrlForRegion(): String {
        return if (I18nUtils.isAmerica()) {
            "${getVaHost()}/monitor/collect/"
        } else {
            "${getSgHost()}/monitor/collect/"
        }
    }

    /**
     * Only the i18n branch of setupReporter sets an exception URL.
     */
    private fun getExceptionUrlForRegion(): String {
        return if (I18nUtils.isAmerica()) {
            "${getVaHost()}/monitor/collect/c/exception"
        } else {
            "${getSgHost()}/monitor/collect/c/exception"
        }
    }

    fun initMonitor(
        context: Context,
        isI18n: Boolean,
        sdkConfig: SdkConfig
    ) {
        // A repeated call is ignored, even when it passes a different context or config.
        if (initialized) return

        this.sdkConfig = sdkConfig

        // Build details sent as the monitor header. If filling it throws a JSONException, the
        // error is printed and init continues with whatever fields were already set.
        val sdkInfo = JSONObject()
        try {
            sdkInfo.put("git_sha", "e632213")
            sdkInfo.put("git_branch", "p/dev/211_hightlight_interface_improve")
            sdkInfo.put("sdkVersion", "")
            val gameSdkConfigService: IGameSdkConfigService =
                ModuleManager.getService(
                    IGameSdkConfigService::class.java
                )!!
            sdkInfo.put("gm_patch_version", gameSdkConfigService.getGMPatchVersion())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val settingsService = ModuleManager.getService(IGsdkSettingsService::class.java)
        // Both the settings service and its app settings are force-unwrapped, so init requires
        // IGsdkSettingsService to be registered.
        val appSettings = settingsService?.initAPPSettings(null)!!

        // The local value seeds the switch and defaults to GPM domains when the key is absent. The
        // remote callback below keeps the current value when its settings lack the key.
        mUseGPMDomain = appSettings.appLocalSettings.optBoolean(domainSwitchKey, true)

        // Refresh the domain switch once the remote settings arrive
        appSettings.requestAPPSettings(IGsdkSettingsService.SettingsUpdateCallback { settings ->
            mUseGPMDomain = settings.optBoolean(domainSwitchKey, mUseGPMDomain)
        })
        // The context is set on the shared manager before the config is built and installed.
        CommonMonitorManager.getInstance().setContext(context)
        // An updateVersionCode of 0 means unset, so the installed package's version code is used.
        // For example, 0 with package code 1203 reports "1203", while an updateVersionCode of 1300
        // reports "1300".
        setupReporter(
            context,
            if (sdkConfig.updateVersionCode == 0) PackageUtils.getVersionCode(context) else sdkConfig.updateVersionCode,
            sdkInfo,
            isI18n
        )
        // Set last, so the early return above only fires after a full init.
        initialized = true
    }

    /**
     * Reads mUseGPMDomain at the moment it runs, so the built URLs reflect the switch value at
     * that time.
     */
    private fun setupReporter(context: Context, version: Int, sdkInfo: JSONObject, isI18n: Boolean) {
        val builder = CommonMonitorInitConfig.builder()
        // AppLog values are read once here. The session key, uid and headers are supplied later,
        // on demand, through ReportParamsProvider.
        builder.addPart(AppLog.getAppId())
            .addPart(MonitorWidget())
            .addPart(MemoryWidget(MemoryConfigHolder.getInstance().getConfig(), null))
            .addPart(AppLog.getDeviceId())
            .addAppValue(AppLog.getChannel(context))
            .setVersion(version.toString())
            .setFlagE(true)
            .setFlagG(true)
            .setDelay(2500L)
            .setFlagL(true)
            .setFlagJ(true)
            .setHeader(sdkInfo)
            .setParamsProvider(ReportParamsProvider())

        // i18n builds use region hosts and also set an exception URL. For example, isI18n true in
        // America gives VA-host settings, collect and exception URLs.
        if (isI18n) {
            builder.setSettingsUrls(listOf(getSettingsUrlForRegion()))
                .setCollectUrls(listOf(getCollectUrlForRegion()))
                .setExceptionUrls(listOf(getExceptionUrlForRegion()))
        } else {
            // Non-i18n builds set only settings and collect URLs; this path configures no
            // exception URL.
            builder.setSettingsUrls(listOf(getSettingsUrl()))
                .setCollectUrls(listOf(getCollectUrl()))
        }

        builder.setChannel(sdkConfig.channel)

        // Installs the built config on the shared manager; each URL list holds exactly one entry.
        CommonMonitorManager.getInstance().setConfig(builder.build())
    }

    /**
     * Forwards straight to CommonMonitorApi without the info log that the other monitor methods
     * write.
     */
    fun sendLog(logType: String?, ext: JSONObject) {
        CommonMonitorApi.monitorCommonLog(logType, ext)
    }

    /**
     * Logs, then forwards unchanged. Here extJson is non-null, unlike in monitorApiError.
     */
    fun monitorSLA(
        sendDuration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject
    ) {
        logSlaCall(
            "monitorSLA",
            sendDuration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
        CommonMonitorApi.monitorSLA(
            sendDuration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
    }

    /**
     * Same log-then-forward pattern as monitorSLA, but accepts a null extJson.
     */
    fun monitorApiError(
        duration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject?
    ) {
        logSlaCall(
            "monitorApiError",
            duration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
        CommonMonitorApi.monitorApiError(
            duration,
            sendTime,
            sendUrl,
            sendIp,
            traceCode,
            status,
            extJson
        )
    }

    /**
     * Fields that a timer lacks are logged as null or 0, so every log line has the same keys.
     */
    fun monitorDirectOnTimer(type: String?, key: String?, value: Float) {
        logMonitorCall(
            "monitorDirectOnTimer",
            type,
            key,
            null,
            value,
            null,
            0,
            null,
            null
        )
        CommonMonitorApi.monitorDirectOnTimer(
            type,
            key,
            value
        )
    }

    /**
     * log_type is logged in the type slot and logExtr as logJson.
     */
    fun monitorCommonLog(log_type: String?, logExtr: JSONObject?) {
        logMonitorCall(
            "monitorCommonLog",
            log_type,
            null,
            null,
            0.0f,
            null,
            0,
            null,
            logExtr
        )
        CommonMonitorApi.monitorCommonLog(
            log_type,
            logExtr
        )
    }

    /**
     * serviceName is logged in the key slot, next to the real status.
     */
    fun monitorStatusRate(serviceName: String?, status: Int, logExtr: JSONObject?) {
        logMonitorCall(
            "monitorStatusRate",
            null,
            serviceName,
            null,
            0.0f,
            null,
            status,
            null,
            logExtr
        )
        CommonMonitorApi.monitorStatusRate(
            serviceName,
            status,
            logExtr
        )
    }

    /**
     * Logs status as 0 because this report carries none.
     */
    fun monitorDuration(serviceName: String?, duration: JSONObject?, logExtr: JSONObject?) {
        logMonitorCall(
            "monitorDuration",
            null,
            serviceName,
            null,
            0.0f,
            null,
            0,
            duration,
            logExtr
        )
        // Duration reports go through ServiceMonitorApi rather than CommonMonitorApi, unlike the
        // other monitor calls.
        ServiceMonitorApi.monitorDuration(
            serviceName,
            duration,
            logExtr
        )
    }

    /**
     * Logs and forwards the real status together with the duration JSON.
     */
    fun monitorStatusAndDuration(
        serviceName: String?,
        status: Int,
        duration: JSONObject,
        logExtr: JSONObject
    ) {
        logMonitorCall(
            "monitorStatusAndDuration",
            null,
            serviceName,
            null,
            0.0f,
            null,
            status,
            duration,
            logExtr
        )
        ServiceMonitorApi.monitorStatusAndDuration(
            serviceName,
            status,
            duration,
            logExtr
        )
    }

    /**
     * Writes no log line before forwarding.
     */
    fun monitorEvent(
        serviceName: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        CommonMonitorApi.monitorEvent(
            serviceName,
            category,
            metric,
            extraLog
        )
    }

    /**
     * Joins every argument into one comma-separated key=value line. Null arguments appear as the
     * text null.
     */
    private fun logSlaCall(
        method: String,
        sendDuratio: Long?,
        sendTime: Long?,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int?,
        extJson: JSONObject?
    ) {
        LogUtils.info(
            TAG, ("method=$method," +
                    "sendDuratio=$sendDuratio," +
                    "sendTime=$sendTime," +
                    "sendUrl=$sendUrl," +
                    "sendIp=$sendIp," +
                    "traceCode=$traceCode," +
                    "status=$status," +
                    "extJson=$extJson")
        );
    }

    /**
     * Shared by the non-SLA methods. Callers fill the slots that don't apply with null, 0 or 0.0f,
     * so a logged value=0.0 or status=0 may be filler rather than reported data.
     */
    private fun logMonitorCall(
        method: String,
        type: String?,
        key: String?,
        value0: String?,
        value: Float?,
        traceCode: String?,
        status: Int?,
        duration: JSONObject?,
        logJson: JSONObject?
    ) {
        LogUtils.info(
            TAG, ("method=$method," +
                    "type=$type," +
                    "key=$key," +
                    "value0=$value0," +
                    "value=$value," +
                    "traceCode=$traceCode," +
                    "status=$status," +
                    "duration=$duration," +
                    "logJson=$logJson")
        );
    }

    // Supplies the session key, uid and common header params to the monitor
    internal class ReportParamsProvider : MonitorParamsProvider {
        /**
         * Read from AppLog on every call, not cached.
         */
        override fun getSessionKey(): String {
            return AppLog.getSessionKey()
        }

        /**
         * Parses the unique id as a Long. An id of "42" gives 42, while "abc" is logged through
         * Timber and gives 0.
         */
        override fun getUid(): Long {
            try {
                val gameSdkConfigService = ModuleManager.getService(
                    IGameSdkConfigService::class.java
                )!!
                return gameSdkConfigService.getUniqueId().toLong()
            } catch (e: NumberFormatException) {
                Timber.e("monitor get uid error: " + e.message)
            }
            return 0
        }

        /**
         * Builds a fresh map on each call and has HeaderHelper fill it with its flag set to true.
         */
        override fun getCommonHeaders(): Map<String, String> {
            val headers = mutableMapOf<String, String>()
            HeaderHelper.putCommonHeaders(headers, true)
            return headers
        }
    }

    /**
     * The same key is read from local settings and from the remote settings callback.
     */
    private const val domainSwitchKey = "monitor_domain_switch"
    /**
     * Tag used by both log helpers.
     */
    const val TAG = "MonitorManager"
}

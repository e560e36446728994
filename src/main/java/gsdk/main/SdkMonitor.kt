/*
 * Sets up a monitoring client under one fixed aid and forwards reports to it. init builds a JSON
 * header from device, config and version data. It then reads a domain switch from local APP
 * settings and subscribes to its updates. Next it chooses settings and collect URLs by flavor,
 * region and that switch. Finally it starts the client with a provider for the session id and
 * extra headers. Each report method checks isSdkEnabled and then reaches the client through its
 * aid.
 */
package gsdk.main

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService.DataProvider
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import g.wrapper.core.sdk_monitor.SdkMonitorManager
import g.wrapper.core.sdk_monitor.SdkMonitorProviders.SessionIdProvider
import g.wrapper.core.sdk_monitor.SdkMonitorProviders.HeaderProvider
import org.json.JSONObject

/**
 * Description: GSDK监控能力单例
 *
 * - 域名开关默认为true
 */
object SdkMonitor {

    // ========== 配置 ==========

    private const val aid = "YOUR_MONITOR_AID"
    /**
     * Read with optBoolean from APP-level settings, so a missing key counts as true.
     */
    private const val domainSwitchKey = "monitor_domain_switch"

    /**
     * Overwritten in init from local APP settings and later by DomainSwitchListener; every URL
     * getter below reads it.
     */
    private var domainSwitch: Boolean = true // 仅监听监控域名的配置

    /**
     * These are getters, so each access rereads domainSwitch: true picks the primary host, false
     * the fallback one.
     */
    private val overseaVaHost get() = (if (domainSwitch) "https://metrics-us.example" else "https://fallback-us.example")
    private val overseaSgHost get() = (if (domainSwitch) "https://metrics-asia.example" else "https://fallback-asia.example")

    /**
     * Region picks the host: if isAmerica() is true the path goes after overseaVaHost, otherwise
     * after overseaSgHost; e.g. domainSwitch false outside America gives the fallback form of
     * overseaSgHost plus the settings path.
     */
    private fun getOverseaSettingsUrl() = if (I18nUtils.isAmerica()) "$overseaVaHost/monitor/appmonitor/v2/settings" else "$overseaSgHost/monitor/appmonitor/v2/settings"

    private fun getOverseaCollectUrl() = if (I18nUtils.isAmerica()) "$overseaVaHost/monitor/collect/" else "$overseaSgHost/monitor/collect/"

    /**
     * Domestic URLs depend only on domainSwitch, not on region.
     */
    private fun getCnSettingsUrl() = if (domainSwitch) "https://metrics-cn.example/monitor/appmonitor/v2/settings" else "https://fallback-cn.example/monitor/appmonitor/v2/settings"

    private fun getCnCollectUrl() = if (domainSwitch) "https://metrics-cn.example/monitor/collect/" else "https://fallback-cn.example/monitor/collect/"

    // ========== 初始化 ==========

    /**
     * 初始化监控组件
     *
     * @param did 用户的deviceId
     * @param config   注册必要信息
     * @param hostInfo 宿主基本信息，存放在Header中
     * @param dataProvider 获取sessionId
     */
    fun init(context: Context, did: String, config: SdkConfig, hostInfo: Map<String, String>?, dataProvider: DataProvider) {
        if (!isSdkEnabled()) {
            return
        }
        val header = JSONObject().apply {
            put("device_id", did)
            put("channel", config.channel)
            put("host_aid", config.appId)
            // The domestic flavor reports sdkVersion, others globalSdkVersion; the !! throws if
            // IGameSdkConfigService is not registered.
            put("app_version", if (isCnFlavor()) ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion else ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion)
            // An updateVersionCode of 0 is treated as unset and replaced with
            // g.base.PackageUtils.getVersionCode(context).
            put("update_version_code", if (config.updateVersionCode == 0) g.base.PackageUtils.getVersionCode(context) else config.updateVersionCode)
            put("git_sha", "e632213")
            put("git_branch", "p/dev/211_hightlight_interface_improve")
            put("sdkVersion", "")
            // With the safe call the value is null when the service is missing, and org.json put
            // with a null value removes the key rather than storing it.
            put("gm_patch_version", ModuleManager.getService(IGameSdkConfigService::class.java)?.gmPatchVersion)
            // Host entries are put last, so a key such as channel in hostInfo overwrites the value
            // set above.
            hostInfo?.forEach {
                put(it.key, it.value)
            }
        }
        // 拉取域名开关, 并监听更新
        with(ModuleManager.getService(IGsdkSettingsService::class.java)!!.initAPPSettings(null)) {
            domainSwitch = getAPPLocalSettings().optBoolean(domainSwitchKey, true)
            requestAPPSettings(DomainSwitchListener)
        }
        // 必须在域名开关后
        if (isI18nFlavor()) {
            // URLs are built once here from the current domainSwitch; a later change from
            // DomainSwitchListener shows up only in URLs built by a later init call.
            SdkMonitorManager.setSettingsUrls(aid, mutableListOf(getOverseaSettingsUrl()))
            SdkMonitorManager.setCollectUrls(aid, mutableListOf(getOverseaCollectUrl()))
        } else {
            SdkMonitorManager.setSettingsUrls(aid, mutableListOf(getCnSettingsUrl()))
            SdkMonitorManager.setCollectUrls(aid, mutableListOf(getCnCollectUrl()))
        }
        // The client is started only when applicationContext is non-null.
        context.applicationContext?.also {
            SdkMonitorManager.init(context, aid, header, object : SessionIdProvider, HeaderProvider {
                override fun getSessionId(): String = dataProvider.provideSessionId()
                // Built anew on each call, so flavor and SDK version are read at that moment; a
                // null appId becomes an empty string.
                override fun getExtraHeaders() = mutableMapOf(
                    // 注入自定义业务header
                    "gm_region" to if (isI18nFlavor()) "oversea" else "domestic",
                    "gm_version" to if (isCnFlavor()) ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion else ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion,
                    "host_appid" to (config.appId ?: "")
                ).apply {
                    // The oversea entry is added only for the international flavor; domestic
                    // headers carry just the three entries above.
                    if (isI18nFlavor()) put("oversea", "1")
                }
            })
        }
    }

    private object DomainSwitchListener : IGsdkSettingsService.SettingsUpdateCallback {
        override fun onSettingsUpdate(settings: JSONObject?) {
            // A null payload leaves domainSwitch unchanged; a payload without the key resets it to
            // true.
            if (settings != null) {
                domainSwitch = settings.optBoolean(domainSwitchKey, true)
            }
        }
    }

    // ========== 查询 ==========

    fun isLogTypeEnabled(logType: String): Boolean = SdkMonitorManager.getInstance(aid).getLogTypeSwitch(logType)

    // ========== 上报 ==========

    fun reportEvent(logType: String?, status: Int?, category: JSONObject?, tag: JSONObject?) {
        if (!isSdkEnabled()) return
        // A null status is reported as 0.
        SdkMonitorManager.getInstance(aid).monitorStatusAndDuration(logType, status ?: 0, category, tag)
    }

    fun reportLog(logType: String?, json: JSONObject?) {
        if (!isSdkEnabled()) return
        SdkMonitorManager.getInstance(aid).monitorCommonLog(logType, json)
    }

    fun reportStatus(logType: String?, customValue: JSONObject?, extraValue: JSONObject?, extraLog: JSONObject?) {
        if (!isSdkEnabled()) return
        SdkMonitorManager.getInstance(aid).monitorEvent(logType, customValue, extraValue, extraLog)
    }

    fun reportService(timestamp: Long, duration: Long, name: String?, metricValue: String?, categoryValue: String?, status: Int, extra: JSONObject?) {
        if (!isSdkEnabled()) return
        SdkMonitorManager.getInstance(aid).monitorApiError(timestamp, duration, name, metricValue, categoryValue, status, extra)
    }

    fun reportCustom(timestamp: Long, duration: Long, name: String?, metricValue: String?, categoryValue: String?, status: Int, extJson: JSONObject) {
        if (!isSdkEnabled()) return
        SdkMonitorManager.getInstance(aid)
        SdkMonitorManager.getInstance(aid).monitorSLA(timestamp, duration, name, metricValue, categoryValue, status, extJson)
    }

    // ========== 基础 ==========

    private fun isSdkEnabled(): Boolean {
        // The constant true means init and every report method always proceed.
        return true
    }

}

/*
 * Implements IMainInternalService as a stateless facade: each method passes straight through to a
 * singleton or helper and returns its result unchanged. SdkCoreData supplies the context, config,
 * session, environment, memory level, debug state and event logging. The app-log context holder
 * supplies the device and install ids, MonitorManager takes all monitor calls, and LogManager
 * takes alog output. Methods that use getAppContext, including setDebug, need
 * SdkCoreData.appContext to be set before they are called.
 */
package com.bytedance.ttgame.main.internal

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.main.internal.init.SdkCoreData
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.main.internal.monitor.MonitorManager
import com.bytedance.ttnet.TTNetInit
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebViewClient
import gsdk.base.BaseAppLogContextHolder
import g.wrapper.baselib.ttnet.TTNetHook
import gsdk.main.WebSettingsFactory
import gsdk.main.AppEnvInitializer
import gsdk.main.SdkParams
import gsdk.main.EmulatorDetector
import gsdk.main.LanguageManager
import gsdk.main.NetInitContext
import gsdk.main.TaskExecutors
import gsdk.main.SslErrorDialogClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONObject
import timber.log.Timber

internal class MainInternalService : IMainInternalService {

    override fun getAppContext(): Context = SdkCoreData.appContext

    /**
     * The tea agent is fetched again on every call and nothing is cached here, so the id reflects
     * whatever the agent holds at that moment.
     */
    override fun getDeviceId(): String = BaseAppLogContextHolder.getInstance().fetchTeaAgent().serverDeviceId

    override fun getInstallId(): String = BaseAppLogContextHolder.getInstance().fetchTeaAgent().installId

    override fun getPangoLinkChannel(context: Context?): String =
            BaseAppLogContextHolder.getInstance().fetchTeaAgent().getPangoLinkChannel(context)


    /**
     * The result is handed to the callback, not returned; a null callback is passed to the
     * detector as it is.
     */
    override fun isEmulator(callback: ICallback<EmulatorResult>?) {
        EmulatorDetector.getInstance().checkEmulator(callback)
    }


    /* SdkConfig */

    override fun getSdkConfig(): SdkConfig = SdkCoreData.getInstance().config

    override fun getChannelConfig(): Map<String, Any> = SdkCoreData.getInstance().channelConfig

    override fun getApplogSession(): String = SdkCoreData.getInstance().sessionValue

    override fun sendLog(event: String, eventParams: JSONObject?) {
        SdkCoreData.getInstance().sendLog(event, eventParams)
    }

    /**
     * This overload lets the caller decide whether a prefix is added; the two-argument overload
     * above leaves that choice to SdkCoreData.
     */
    override fun sendLog(addPrefix: Boolean, event: String?, eventParams: JSONObject?) {
        SdkCoreData.getInstance().sendLog(addPrefix, event, eventParams)
    }

    override fun monitorCommonLog(event: String, params: JSONObject?) {
        MonitorManager.monitorCommonLog(event, params)
    }

    override fun monitorEvent(serviceName: String?, category: JSONObject?,
                              metric: JSONObject?, extraLog: JSONObject?) {
        MonitorManager.monitorEvent(serviceName, category, metric, extraLog)
    }

    /**
     * Unlike monitorApiError, extJson is non-null here, so a caller with no extras must pass an
     * empty JSONObject.
     */
    override fun monitorSLA(sendDuration: Long, sendTime: Long, sendUrl: String?, sendIp: String?,
                            traceCode: String?, status: Int, extJson: JSONObject) {
        MonitorManager.monitorSLA(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
    }

    override fun monitorApiError(duration: Long, sendTime: Long, sendUrl: String?, sendIp: String?,
                                 traceCode: String?, status: Int, extJson: JSONObject?) {
        MonitorManager.monitorApiError(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
    }

    override fun monitorStatusRate(serviceName: String?, status: Int, logExtr: JSONObject?) {
        MonitorManager.monitorStatusRate(serviceName, status, logExtr)
    }

    override fun monitorDuration(serviceName: String?, duration: JSONObject?, logExtr: JSONObject?) {
        MonitorManager.monitorDuration(serviceName, duration, logExtr)
    }

    override fun getEnv(): String = SdkCoreData.getInstance().env

    override fun alog(level: IMainInternalService.LogLevel, tag: String, msg: String) {
        LogManager.log(level, tag, msg)
    }

    override fun getCurrentLanguage(): String = LanguageManager.getCurrentLanguage()

    override fun changeContextLocale(context: Context?): Context =
            LanguageManager.changeContextLocale(context)

    override fun appLogUpdateCustomHeaders() {
        SdkParams.reportAppInfo()
    }

    /**
     * Returns the params that SdkParams has cached rather than building them anew;
     * appLogUpdateCustomHeaders is the call that reports app info again.
     */
    override fun appLogGetCustomHeaders(): Bundle {
        return SdkParams.getCachedParams()
    }

    override fun generateWebSettings(): IAgentWebSettings<*> {
        return WebSettingsFactory.createWebSettings()
    }

    /**
     * Each call builds a new client, so WebViews never share one instance.
     */
    override fun newSslWebViewClient(): WebViewClient = SslErrorDialogClient()

    override fun newThreadAwareDebugTree(): Timber.DebugTree = ThreadAwareDebugTree()

    /**
     * The type selects a pool inside TaskExecutors; LogManager, for example, takes type 1 for its
     * upload worker.
     */
    override fun getExecutor(type: Int): ExecutorService =
            TaskExecutors.getInstance().getExecutor(type)

    override fun getScheduledExecutor(): ScheduledExecutorService =
            TaskExecutors.getInstance().scheduledExecutor

    override fun getMemoryLevel(): Int {
        return SdkCoreData.getInstance().memoryLevel
    }

    /**
     * app must really be an Application and netHook a TTNetHook.NetHook, or the casts throw
     * ClassCastException. The environment is set up before the network init that uses it, and the
     * kernel is forced to load afterwards.
     */
    override fun initNet(app: Context, netHook: Any) {
        AppEnvInitializer.init(app as Application)
        TTNetInit.tryInitTTNet(app.getApplicationContext(), app, netHook as TTNetHook.NetHook,
                NetInitContext(app), null, true)
        TTNetInit.forceInitCronetKernel();
    }

    override fun isDebug(): Boolean {
        return SdkCoreData.getInstance().isDebug()
    }

    /**
     * Both branches go through DebugFlagManager with the SDK app context, while isDebug reads the
     * flag from SdkCoreData instead.
     */
    override fun setDebug(enable: Boolean) {
        if (enable) {
            DebugFlagManager.get().startDebug(getAppContext())
        } else {
            DebugFlagManager.get().stopDebug(getAppContext())
        }
    }

}

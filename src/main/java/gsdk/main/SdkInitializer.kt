/*
 * Drives SDK startup in stages. initSdk pushes the config into the core services, and
 * startDeviceRegister registers a device-ID listener and starts AppLog. Every listener callback
 * that carries a device ID goes to initAfterDidReady, which hands off-main-thread calls to
 * executor 3. doInitAfterDidReady then starts monitoring, the download module and cloud info,
 * sends the launch event and reports success. Process-wide flags guard AppLog init, install-ID
 * handling and the did-ready stage, so repeated callbacks don't repeat them. The nested classes
 * adapt SDK state to the AppLog, TTNet and monitor interfaces.
 */
package gsdk.main

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.init.SdkCoreData
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.monitor.MonitorManager
import com.bytedance.ttgame.main.internal.net.TTNetUtil
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import gsdk.base.BaseAppLogContextHolder
import gsdk.base.BaseStorageUtils
import gsdk.base.SdkContextProvider
import gsdk.wrapper.baselib.utility.ContextProvider
import gsdk.wrapper.common_business.applog_global.AppLogCore
import gsdk.wrapper.common_business.applog_global.EventVerify
import gsdk.wrapper.common_business.applog_global.TeaAgent
import gsdk.wrapper.common_business.applog_global.TeaConfigBuilder
import gsdk.wrapper.common_business.device_register_global.DeviceRegisterDataManager
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Process-wide init state. The flags are plain vars with no locking: doInitAfterDidReady runs on
 * the main thread only, as calls from other threads go to executor 3, which posts to it.
 */
object SdkInitializer {
    private var initialized = false
    private var appLogInitialized = false
    /**
     * Keeps NetworkInitializer.onInstallIdReady from running again after the first non-blank
     * install ID seen in CN flavor.
     */
    private var installIdReady = false
    /**
     * Holds the listener registered with DeviceRegisterDataManager; being lateinit, reading it
     * before startDeviceRegister throws.
     */
    private lateinit var deviceRegisterListener: DeviceRegisterDataManager.Listener

    fun initSdk(app: Context) {
        // Both this and IGameSdkConfigService below are required; the !! throws
        // NullPointerException if either is not registered.
        val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig = mainService.sdkConfig
        ModuleManager.setDebug(mainService.isDebug)
        ModuleManager.setSdkConfig(sdkConfig)
        ChannelConstants.init(sdkConfig)
        val gameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
        gameSdkConfigService.init(app)
        SdkParams.setSdkContext(app, sdkConfig)
        I18nUtils.init(app, sdkConfig)
        LocationCommon.init(sdkConfig)
        BaseAppLogContextHolder.getInstance().setAppLogContext(BaseAppLogContextImpl())
        // "phone" is the TELEPHONY_SERVICE name; networkOperator is the carrier's MCC+MNC string
        // and can be empty.
        val telephonyManager = app.getSystemService("phone") as TelephonyManager
        TTNetUtil.init(app, telephonyManager.networkOperator, sdkConfig)
        TTNetUtil.setAppLogInfoContext(AppLogContextImpl())
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun isAppLogInitialized(): Boolean {
        return appLogInitialized
    }

    fun setAppLogInitialized(appLogInitialized: Boolean) {
        this.appLogInitialized = appLogInitialized
    }

    fun isInstallIdReady(): Boolean {
        return installIdReady
    }

    fun setInstallIdReady(installIdReady: Boolean) {
        this.installIdReady = installIdReady
    }

    /**
     * The listener is added before initAppLog, so it is already registered when TeaAgent.init
     * runs.
     */
    fun startDeviceRegister(app: Context, callback: ICallback<ConfigInfo>) {
        deviceRegisterListener = DeviceRegisterListener(callback)
        DeviceRegisterDataManager.addListener(deviceRegisterListener)
        initAppLog(app as Application)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    /**
     * Entry point for every device-ID callback. Off the main thread the work goes to executor 3 as
     * an InitRunnable. If the main service or that executor is missing, the call is dropped and
     * the callback never fires. On the main thread it runs inline.
     */
    fun initAfterDidReady(did: String, callback: ICallback<ConfigInfo>?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val mainService = ModuleManager.getService(IMainInternalService::class.java)
            if (mainService != null) {
                val executor = mainService.getExecutor(3)
                if (executor != null) {
                    executor.execute(InitRunnable(did, callback))
                }
            }
        } else {
            Timber.tag("gsdk_init").d("invoke from main Thread")
            doInitAfterDidReady(did, callback)
        }
    }

    private fun doInitAfterDidReady(did: String, callback: ICallback<ConfigInfo>?) {
        if (isCnFlavor()) {
            val installId = TeaAgent.getInstallId()
            // This step runs on every call in CN flavor, even after initialization, so a late
            // install ID is still handled.
            if (installId.isNotBlank() && !isInstallIdReady()) {
                NetworkInitializer.onInstallIdReady(SdkCoreData.appContext)
                setInstallIdReady(true)
            }
        }
        // Once the flag is set, later callbacks stop here, so the rest of the stage runs once
        // unless the flag is reset.
        if (isInitialized()) {
            return
        }
        // An empty did returns without setting the flag, so a later callback with a real did can
        // still finish init.
        if (TextUtils.isEmpty(did)) {
            Timber.tag("gsdk_init").d("init after did ready fail, because did is empty")
            return
        }
        val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig = mainService.sdkConfig
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.initMonitor(BaseSdkCore.appContext, did, sdkConfig, null, SessionIdProvider)
        ModuleManager.getModuleByName("download")?.init()
        val appContext = BaseSdkCore.appContext
        val i18nFlavor = isI18nFlavor()
        MonitorManager.initMonitor(appContext, i18nFlavor, sdkConfig)
        if (isCnFlavor()) {
            ModuleManager.getService(ICloudService::class.java)!!.loadCloudInfo()
            LogManager.init(BaseSdkCore.appContext)
        }
        Timber.tag("gsdk_init").d("\u57fa\u7840\u670d\u52a1\u521d\u59cb\u5316\u6210\u529f, did is = $did")
        sendLaunchEvent()
        // The callback only ever gets onSuccess here, with the did in name and code 0; the early
        // returns above leave it uncalled.
        val configInfo = ConfigInfo()
        configInfo.name = did
        configInfo.code = 0
        callback?.onSuccess(configInfo)
        // The flag is set after the callback, so an exception from onSuccess leaves it false and a
        // later did callback reruns the stage.
        setInitialized(true)
        ModuleManager.getService(IAccountService::class.java)?.initAfterDidReady(BaseSdkCore.appContext, did)
    }

    /**
     * The flag is set only at the end, so a throw partway through leaves it false and the next
     * call starts over.
     */
    fun initAppLog(context: Context) {
        if (isAppLogInitialized()) {
            return
        }
        val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig = mainService.sdkConfig
        AppLogCore.setCustomParamsProvider(SdkCoreData.getInstance())
        ContextProvider.setDefault(SdkContextProvider(context))
        // Combines the region URL, device register info built from the context and sdkConfig, and
        // a listener that reports the default event host unless an event_send_host value is
        // stored.
        val teaConfig = TeaConfigBuilder.create(context, true, NetworkInitializer.getUrlConfig(), DeviceRegisterInfo(context, sdkConfig)).setConfigCallback(AppLogConfigListener(context)).setAppID("XXXX").setReportEnabled(true).build()
        AppLogCore.debuggable = 1
        AppLogCore.setOldChannel(sdkConfig.packageName)
        initLocation(context)
        TeaAgent.init(teaConfig)
        // A missing key falls back to the empty default, which leaves EventVerify disabled with an
        // empty host.
        EventVerify.inst().setHost(BaseStorageUtils.getString("event_send_host", context, ""))
        EventVerify.inst().setEnable(!TextUtils.isEmpty(BaseStorageUtils.getString("event_send_host", context, "")))
        setAppLogInitialized(true)
    }

    /**
     * Any Throwable is logged and swallowed: a missing class or method, a null service (invoke on
     * a null receiver throws) or an exception inside shrinkVM.
     */
    fun shrinkVM(context: Context) {
        try {
            // The boost module is optional, so it is looked up by reflection
            @Suppress("UNCHECKED_CAST")
            val boostClass = Class.forName("com.bytedance.ttgame.module.boost.api.IBoostService") as Class<IModuleApi>
            // Exceptions thrown by shrinkVM itself arrive wrapped in InvocationTargetException, so
            // the logged message may be null.
            boostClass.getDeclaredMethod("shrinkVM", Context::class.java).invoke(ModuleManager.getService(boostClass), context)
        } catch (e: Throwable) {
            Timber.tag("gsdk_init").e("call boost failed, ${e.message}")
        }
    }

    private fun initLocation(context: Context) {
        SdkParams.setLocation(BaseStorageUtils.getString("location_country", context), BaseStorageUtils.getString("location_province", context), BaseStorageUtils.getString("location_city", context), BaseStorageUtils.getString("location_country_code", context))
    }

    private fun hasEventSendHost(context: Context): Boolean {
        return !TextUtils.isEmpty(BaseStorageUtils.getString("event_send_host", context, ""))
    }

    private fun sendLaunchEvent() {
        val params = JSONObject()
        try {
            params.put("growth_deepevent", "1")
            val configService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
            // A non-empty login ID is sent as is; an empty one becomes a fixed placeholder, so the
            // field is never empty.
            val loginId = if (configService.getLoginId().length > 0) {
                configService.getLoginId()
            } else {
                "____"
            }
            params.put("login_id", loginId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Timber.tag("AppLog").d("send mgame_launch event, params: %s", params)
        val mainService = ModuleManager.getService(IMainInternalService::class.java)
        mainService?.sendLog("launch", params)
    }

    /**
     * Each call reads AppLogCore, so the monitor sees the current session rather than one captured
     * at init.
     */
    private object SessionIdProvider: ISdkMonitorLogService.DataProvider {

        override fun provideSessionId(): String? {
            return AppLogCore.getSessionId()
        }
    }

    private class InitRunnable(private val did: String, private val callback: ICallback<ConfigInfo>?): Runnable {

        override fun run() {
            Timber.tag("gsdk_init").d("Not invoke from main Thread")
            doInitAfterDidReady(did, callback)
        }
    }

    /**
     * The first two callbacks use TeaAgent's server device ID and onDidLoaded uses the did it is
     * given. Unsuccessful results are ignored, and whichever call first arrives with a non-empty
     * did completes init.
     */
    class DeviceRegisterListener(private val callback: ICallback<ConfigInfo>): DeviceRegisterDataManager.Listener {

        override fun onRemoteConfigUpdate(success: Boolean, updated: Boolean) {
            if (success) {
                SdkInitializer.initAfterDidReady(TeaAgent.getServerDeviceId(), callback)
            }
        }

        override fun onDeviceRegistrationResult(success: Boolean) {
            if (success) {
                SdkInitializer.initAfterDidReady(TeaAgent.getServerDeviceId(), callback)
            }
        }

        override fun onDidLoaded(did: String, iid: String) {
            if (!TextUtils.isEmpty(did)) {
                SdkInitializer.initAfterDidReady(did, callback)
            }
        }
    }

    /**
     * Custom headers come from SdkParams' cached bundle. Common URL params are delegated to the
     * context held in BaseAppLogContextHolder, which initSdk sets to BaseAppLogContextImpl.
     */
    class AppLogContextImpl: TTNetUtil.AppLogInfoContext {
        override fun getCustomHeaders(): Bundle? {
                return SdkParams.getCachedParams()
            }
        override fun getAdjustDid(): String? = SdkParams.getAdjustAdid()
        override fun addCommonParams(url: String?, isApi: Boolean): String {
            return BaseAppLogContextHolder.getInstance().getAppLogContext().addCommonParams(url, isApi)
        }
    }

    /**
     * isDefaultEventHost reads storage on each call, so storing an event_send_host value later
     * flips it to false; sending and storing always stay enabled.
     */
    class AppLogConfigListener(val context: Context): AppLogCore.ConfigCallback {

        override fun isDefaultEventHost(): Boolean {
            return !SdkInitializer.hasEventSendHost(context)
        }

        override fun isSendEnabled(): Boolean {
            return true
        }

        override fun isStoreEnabled(): Boolean {
            return true
        }
    }
}

/*
 * Sets up and reads two separate named settings stores, one for SDK-level and one for APP-level
 * settings, using the same three steps for each. An init method gives the store a config whose
 * request service is a requester tagged with the matching CallerType. An add-listener method
 * registers a one-shot callback and then asks for an update. A getter turns the locally stored
 * text into a JSONObject. Each step writes a debug line through SettingsLogger.
 */
package gsdk.main

import android.content.Context
import com.bytedance.news.common.settings.LazyConfig
import com.bytedance.ttgame.main.internal.settings.APPSettings
import com.bytedance.ttgame.main.internal.settings.SDKSettings
import g.wrapper.news_common.settings_manager_v2.NamedSettingsManager
import gsdk.wrapper.news_common.settings_manager_v2.SettingsConfig
import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult
import gsdk.wrapper.news_common.settings_manager_v2.SettingsUpdateListener
import org.json.JSONObject

/**
 * Settings 管理类
 */
class GsdkSettingsManager private constructor(private val context: Context) {

    companion object {
        /**
         * These names keep SDK and APP settings apart, and every listener and getter reaches its
         * store only by the same name its init method used.
         */
        private const val SDK_SETTINGS_NAME = "gsdk_settings_SDK"
        private const val APP_SETTINGS_NAME = "gsdk_settings_APP"

        /**
         * The constructor is private, so this is the only way to get an instance; instances hold
         * no store themselves, since stores are looked up by name.
         */
        fun create(ctx: Context): GsdkSettingsManager = GsdkSettingsManager(ctx)
    }

    //初始化并自动请SDK settings数据
    fun initSdkSettings(params: Map<String, Any?>? = null): GsdkSettingsManager {
        //构造 SDK requester 并请求 settings数据
        val requester = SdkSettingsRequester(CallerType.SDK)
        // The lambda captures requester, so params set on it just below still reach the object the
        // built config uses as its request service.
        NamedSettingsManager.getInstance(SDK_SETTINGS_NAME).setLazyConfig(LazyConfig {
            SettingsConfig.Builder().context(context).requestService(requester).build()
        })
        // Null or empty params are skipped; others are copied into the requester's own HashMap.
        if (params?.isEmpty() == false) {
            requester.setExtraParams(HashMap(params))
        }
        SettingsLogger.logSdkInit()
        // Returning this allows chaining, e.g.
        // create(ctx).initSdkSettings().initAppSettings(mapOf("k" to 1)).
        return this
    }

    //初始化并自动请求APP settings数据
    fun initAppSettings(params: Map<String, Any?>? = null): GsdkSettingsManager {
        //构造 APP requester 并请求 settings数据
        val requester = SdkSettingsRequester(CallerType.APP)
        NamedSettingsManager.getInstance(APP_SETTINGS_NAME).setLazyConfig(LazyConfig {
            SettingsConfig.Builder().context(context).requestService(requester).build()
        })
        if (params?.isEmpty() == false) {
            requester.setExtraParams(HashMap(params))
        }
        SettingsLogger.logAppInit()
        return this
    }

    //添加SDK监听器
    fun addSdkListener(callback: ((result: SettingsResult) -> Unit)? = null) {
        // The listener runs the callback first and then unregisters itself, so each addSdkListener
        // call delivers at most one update; calling again registers a fresh listener.
        NamedSettingsManager.getInstance(SDK_SETTINGS_NAME).registerListener(object : SettingsUpdateListener {
            override fun onSettingsUpdate(settingsData: SettingsResult) {
                callback?.invoke(settingsData)
                //用完需要移除监听器
                NamedSettingsManager.getInstance(SDK_SETTINGS_NAME).unregisterListener(this)
                // The result is logged only when getData() is non-null, and the callback has already
                // run by then.
                settingsData.data?.apply {
                    SettingsLogger.logRequestSdk(this.toString())
                }
            }
        }, true)
        // The listener is registered before the update is requested, so it is in place when the
        // update is asked for.
        NamedSettingsManager.getInstance(SDK_SETTINGS_NAME).updateSettings(true)
    }

    //添加APP监听器
    fun addAppListener(callback: ((result: SettingsResult) -> Unit)? = null) {
        NamedSettingsManager.getInstance(APP_SETTINGS_NAME).registerListener(object : SettingsUpdateListener {
            override fun onSettingsUpdate(settingsData: SettingsResult) {
                callback?.invoke(settingsData)
                NamedSettingsManager.getInstance(APP_SETTINGS_NAME).unregisterListener(this)
                settingsData.data?.apply {
                    SettingsLogger.logRequestApp(this.toString())
                }
            }
        }, true)
        NamedSettingsManager.getInstance(APP_SETTINGS_NAME).updateSettings(true)
    }

    //获取APP settings
    fun getAppSettings(): JSONObject {
        // getValue yields the stored settings as a String, which is logged before it is turned
        // into JSON.
        val settings = NamedSettingsManager.getInstance(APP_SETTINGS_NAME).obtain(APPSettings::class.java)
        val settingsData = settings.getValue()
        SettingsLogger.logLocalApp(settingsData)
        // Empty text yields a new empty JSONObject without parsing; any other text goes to
        // JSONObject(String), which throws JSONException if it is not a valid JSON object.
        return if (settingsData.isEmpty()) JSONObject() else JSONObject(settingsData)
    }

    //获取SDK settings
    fun getSdkSettings(): JSONObject {
        val settings = NamedSettingsManager.getInstance(SDK_SETTINGS_NAME).obtain(SDKSettings::class.java)
        val settingsData = settings.getValue()
        SettingsLogger.logLocalSdk(settingsData)
        return if (settingsData.isEmpty()) JSONObject() else JSONObject(settingsData)
    }
}

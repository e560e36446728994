/*
 * Exposes SDK and app settings through IGsdkSettingsService by delegating to one
 * GsdkSettingsManager. The manager is created when the service is constructed, from the main
 * internal service's app context, so construction throws NullPointerException if that service is
 * not registered. The init methods pass their parameter maps straight to the manager. The request
 * methods register listeners that hand only the settings' data to the caller. The local getters
 * return the manager's current JSON. Each init and request method returns this, so calls can be
 * chained.
 */
package com.bytedance.ttgame.main.internal.settings

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import gsdk.main.GsdkSettingsManager
import org.json.JSONObject

class GsdkSettingsService() : IGsdkSettingsService {
    val gsdkSettingsManager: GsdkSettingsManager =
        GsdkSettingsManager.create(
            (ModuleManager.getService(IMainInternalService::class.java) ?: throw NullPointerException()).appContext
        )

    override fun initSDKSettings(params: Map<String, Any?>?): IGsdkSettingsService {
        gsdkSettingsManager.initSdkSettings(params)
        return this
    }

    override fun initAPPSettings(params: Map<String, Any?>?): IGsdkSettingsService {
        gsdkSettingsManager.initAppSettings(params)
        return this
    }

    override fun requestSDKSettings(callback: IGsdkSettingsService.SettingsUpdateCallback?): IGsdkSettingsService {
        // Null settings reach the callback as null rather than being skipped; with a null callback
        // the listener still registers but does nothing.
        gsdkSettingsManager.addSdkListener { sdkSettings ->
            if (sdkSettings == null) {
                callback?.onSettingsUpdate(null)
            } else {
                callback?.onSettingsUpdate(sdkSettings.data)
            }
        }
        return this
    }

    override fun requestAPPSettings(callback: IGsdkSettingsService.SettingsUpdateCallback?): IGsdkSettingsService {
        gsdkSettingsManager.addAppListener { appSettings ->
            if (appSettings == null) {
                callback?.onSettingsUpdate(null)
            } else {
                callback?.onSettingsUpdate(appSettings.data)
            }
        }
        return this
    }

    override fun getAPPLocalSettings(): JSONObject {
        return gsdkSettingsManager.getAppSettings()
    }

    fun getSDKLocalSettings(): JSONObject {
        return gsdkSettingsManager.getSdkSettings()
    }
}

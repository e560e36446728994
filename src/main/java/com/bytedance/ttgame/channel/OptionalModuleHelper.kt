/*
 * Sends one log event per component on a background executor: first the fixed name "gsdk", then
 * each module that ModuleManager returns. Each event carries the platform, the app version read
 * through the stored context, and the component name.
 */
package com.bytedance.ttgame.channel

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import g.base.AppUtils
import gsdk.main.MainConfig
import gsdk.main.TaskExecutors

import org.json.JSONObject

class OptionalModuleHelper(private val ctx: Context) {

    fun uploadOptionalModuleData(config: MainConfig.Config) {
        // All uploads run inside one task, so this method returns before any event is sent, and
        // the events go out in list order.
        TaskExecutors.getInstance().getExecutor(0).execute {
            uploadModuleData("gsdk")
            val allModules = ModuleManager.getAllModules()
            allModules.forEach {
                uploadModuleData(it.getName())
            }
        }
    }

    private fun uploadModuleData(module: String) {
        val param = mapOf(
            "platform" to "android",
            "game_version" to AppUtils.getAppVersion(ctx),
            "component_name" to module,
            "component_version" to ""
        )
        // When no IMainInternalService is registered, the ?. call skips sending, and this
        // component's event is dropped without any error.
        ModuleManager.getService(IMainInternalService::class.java)
            ?.sendLog(UPLOAD_EVENT, JSONObject(param))
    }

    companion object {
        const val T = "gsdk_optional_module"
        const val UPLOAD_EVENT = "gsdk_version_upload"
    }

}

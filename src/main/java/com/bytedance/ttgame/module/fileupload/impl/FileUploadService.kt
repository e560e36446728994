/*
 * Uploads one file through a new FileUploader. Missing type and scene get defaults. The uploader
 * receives the app ID, the device ID, a one-element path list, the params as JSON and a
 * FileUploadListener built from the same values plus the callback.
 */
package com.bytedance.ttgame.module.fileupload.impl

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.fileupload.api.Callback
import com.bytedance.ttgame.module.fileupload.api.IFileUploadService

import gsdk.wrapper.core.common_monitor.FileUploader

import org.json.JSONObject

class FileUploadService : IFileUploadService {

    override fun uploadFileAtPath(
        type: String?,
        scene: String?,
        params: MutableMap<String, String>,
        path: String,
        callback: Callback
    ) {
        // A null or empty value falls back to a default, so type "" becomes "gameLogFile" and
        // scene null becomes "gameLog".
        val uploadType = if (type.isNullOrEmpty()) "gameLogFile" else type
        val uploadScene = if (scene.isNullOrEmpty()) "gameLog" else scene
        FileUploader().apply {
            // Comparing two equal literals always passes true.
            setI18n("i18n" == "i18n")
            // Both IDs come from the main internal service, and the !! throws if it is not
            // registered.
            upload(
                ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.appId,
                ModuleManager.getService(IMainInternalService::class.java)!!.deviceId,
                uploadType, listOf(path), uploadScene, JSONObject(
                    params
                ), FileUploadListener(uploadType, path, uploadScene, params, callback)
            )
        }
    }
}

/*
 * Secure module lifecycle hook. onInit stores the given ModuleContext in a shared static field,
 * then fetches the registered ISecureService from ModuleManager, casts it to SecureService and
 * passes it the Android context and config. onRelease fetches the same service and tells it to
 * release.
 */
package com.bytedance.ttgame.module.secure

import android.annotation.SuppressLint
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.ttgame.module.secure.impl.SecureService
import gsdk.base.ModuleContext

class Lifecycle : ModuleLifecycle {
    @SuppressLint("StaticFieldLeak")
    companion object {
        @JvmField
        var moduleContext: ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
        // 初始化服务
        val moduleApi =
            ModuleManager.getService(ISecureService::class.java) as SecureService

        moduleApi.onInit(subModuleContext.context, subModuleContext.config)
    }

    override fun onRelease(subModuleContext: ModuleContext) {
        val moduleApi =
            ModuleManager.getService(ISecureService::class.java) as SecureService
        moduleApi.onRelease()
    }

}

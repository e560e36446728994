/*
 * Webview module lifecycle hook. onInit stores the ModuleContext in a shared static field and
 * calls initBridge on the registered WebViewService, which starts BridgeService and creates the
 * shared logger. The cast to WebViewService throws if another implementation is registered.
 */
package com.bytedance.ttgame.module.webview

import android.annotation.SuppressLint
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.webview.api.IWebViewService
import gsdk.base.ModuleContext

class Lifecycle : ModuleLifecycle {
    @SuppressLint("StaticFieldLeak")
    companion object {
        @JvmField
        var moduleContext: ModuleContext?= null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
        // 初始化服务
        val moduleApi =
            ModuleManager.getService(IWebViewService::class.java) as WebViewService
        moduleApi.initBridge()
    }
}

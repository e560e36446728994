/*
 * Keeps the module context from init in a static field, then hands the host application to the
 * Godzilla service implementation so the library is configured before anything calls start.
 */
package com.bytedance.ttgame.module.godzilla


import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService
import com.bytedance.ttgame.module.godzilla.impl.GodzillaService

import gsdk.base.ModuleContext

/**
 * <p>Godzilla模块</p>
 */
class Lifecycle: ModuleLifecycle {
    companion object {
        @JvmField var moduleContext: ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        // Kept in the companion, so it can be read without a Lifecycle instance.
        moduleContext = subModuleContext
        (ModuleManager.getService(IGodzillaService::class.java) as GodzillaService).init(subModuleContext.application)
    }
}

/*
 * Saves the module context given at init into a static field. The module does nothing else at
 * startup.
 */
package com.bytedance.ttgame.module.monitor

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle

import gsdk.base.ModuleContext

class Lifecycle: ModuleLifecycle {
    companion object {
        @JvmField var moduleContext: ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
    }
}

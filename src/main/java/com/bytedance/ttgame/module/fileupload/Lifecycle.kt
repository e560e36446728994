/*
 * Keeps the ModuleContext given to onInit in a static field, so it can be read statically; it
 * stays null until onInit runs.
 */
package com.bytedance.ttgame.module.fileupload

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle

import gsdk.base.ModuleContext

class Lifecycle : ModuleLifecycle{
    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
    }

    companion object {
        @JvmField
        var moduleContext : ModuleContext? = null
    }
}

/*
 * On module init, keeps the given ModuleContext in a static field that Java can read, then
 * initialises ABTestService with that context's context.
 */
package com.bytedance.ttgame.module.abtest

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.abtest.api.IABTestService
import com.bytedance.ttgame.module.abtest.impl.ABTestService
import gsdk.base.ModuleContext

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var moduleContext: ModuleContext? = null
    }
    override fun onInit(subModuleContext: ModuleContext) {
        // The cast requires the registered IABTestService to be an ABTestService; any other
        // implementation throws ClassCastException here.
        moduleContext = subModuleContext
        (ModuleManager.getService(IABTestService::class.java) as ABTestService).init(subModuleContext.context)
    }


}

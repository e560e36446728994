// Stand-in for the module framework's lifecycle (com.bytedance.ttgame.framework.module.spi): a module's init and release hooks.
package com.bytedance.ttgame.framework.module.spi;

import gsdk.base.ModuleContext;

public interface ModuleLifecycle {
    void onInit(ModuleContext subModuleContext);

    default void onRelease(ModuleContext subModuleContext) {
    }
}

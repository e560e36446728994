package com.bytedance.ttgame.module.godzilla.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Crash protection: start turns on the plugins set up at init. */
public interface IGodzillaService extends IModuleApi {
    /**
     * Takes no arguments and gives no result; which plugins run is decided at init.
     */
    void start();
}

package com.bytedance.ttgame.module.abtest.api;

/** Told once, when the next AB settings update has arrived. */
public interface ABSettingUpdateListener {
    /**
     * Takes no arguments; read the new values through getExperimentValue.
     */
    void onSettingUpdate();
}

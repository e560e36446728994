/*
 * Declares the experiment settings contract, stored under "Gsdk_ab". register reports whether a
 * key is newly added, and getValue reads an experiment's current value.
 */
package com.bytedance.ttgame.module.abtest.impl;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsSpec;

@SettingsSpec(storageKey = "Gsdk_ab")
public interface GsdkABTestSettings extends ISettings {
    boolean register(String key, String desc, String owner, String defaultValue, boolean bindUser);

    String getValue(String key);
}

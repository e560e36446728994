/*
 * Declares the app settings contract: a single getValue string, tied by SettingsSpec to storage
 * key "Gsdk_settings" and settings key "gsdk_settings_APP".
 */
package com.bytedance.ttgame.main.internal.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsSpec;

@SettingsSpec(storageKey = "Gsdk_settings", settingsKey = "gsdk_settings_APP")
public interface APPSettings extends ISettings {
    String getValue();
}

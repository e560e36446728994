// Stand-in for the settings config provider (com.bytedance.news.common.settings): gives the default settings manager its config.
package com.bytedance.news.common.settings;

import gsdk.wrapper.news_common.settings_manager_v2.LazyConfig;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsConfig;

public interface SettingsConfigProvider {
    SettingsConfig getConfig();

    LazyConfig getLazyConfig();
}

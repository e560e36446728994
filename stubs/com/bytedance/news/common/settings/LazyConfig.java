// Stand-in for the lazy settings config (com.bytedance.news.common.settings): the same as gsdk's LazyConfig.
package com.bytedance.news.common.settings;

public interface LazyConfig extends gsdk.wrapper.news_common.settings_manager_v2.LazyConfig {
}

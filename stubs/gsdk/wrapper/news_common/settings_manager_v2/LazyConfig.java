// Stand-in for the lazy settings config (package gsdk.wrapper.news_common.settings_manager_v2;): builds the SettingsConfig when a manager first needs it.
package gsdk.wrapper.news_common.settings_manager_v2;

public interface LazyConfig {
    SettingsConfig create();
}

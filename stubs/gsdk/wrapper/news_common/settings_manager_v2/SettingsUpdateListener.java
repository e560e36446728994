// Stand-in for the settings update listener (package gsdk.wrapper.news_common.settings_manager_v2;): told of each settings result that arrives.
package gsdk.wrapper.news_common.settings_manager_v2;

public interface SettingsUpdateListener {
    void onSettingsUpdate(SettingsResult settingsResult);
}

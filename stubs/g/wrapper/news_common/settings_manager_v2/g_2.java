// Stand-in for the obfuscated settings listener (package g.wrapper.news_common.settings_manager_v2;): gsdk's SettingsUpdateListener, a(m) being onSettingsUpdate.
package g.wrapper.news_common.settings_manager_v2;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsResult;
import gsdk.wrapper.news_common.settings_manager_v2.SettingsUpdateListener;

public interface g_2 extends SettingsUpdateListener {
    void a(m settingsData);

    @Override
    default void onSettingsUpdate(SettingsResult settingsResult) {
        a((m) settingsResult);
    }
}

// Stand-in for the obfuscated settings config (package g.wrapper.news_common.settings_manager_v2;): c.a() is gsdk's SettingsConfig.Builder.
package g.wrapper.news_common.settings_manager_v2;

import gsdk.wrapper.news_common.settings_manager_v2.SettingsConfig;

public final class c {
    private c() {
    }

    public static SettingsConfig.Builder a() {
        return new SettingsConfig.Builder();
    }
}

// Stand-in for the settings manager (package gsdk.wrapper.news_common.settings_manager_v2;): the default settings manager (b.a("")), configured through the SettingsConfigProvider in ServiceManager.
package gsdk.wrapper.news_common.settings_manager_v2;

import g.wrapper.news_common.settings_manager_v2.b;

public final class SettingsManager {
    private static final b DEFAULT = b.a("");

    private SettingsManager() {
    }

    public static <T> T obtain(Class<T> clazz) {
        return DEFAULT.a(clazz);
    }

    public static void updateSettings(boolean immediately) {
        DEFAULT.a(immediately);
    }

    public static void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        DEFAULT.a(listener, mainThread);
    }

    public static void unregisterListener(SettingsUpdateListener listener) {
        DEFAULT.a(listener);
    }
}

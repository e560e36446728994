// Stand-in for the settings manager (package gsdk.wrapper.news_common.settings_manager_v2;): the default settings manager (NamedSettingsManager.getInstance("")), configured through the SettingsConfigProvider in ServiceManager.
package gsdk.wrapper.news_common.settings_manager_v2;

import g.wrapper.news_common.settings_manager_v2.NamedSettingsManager;

public final class SettingsManager {
    private static final NamedSettingsManager DEFAULT = NamedSettingsManager.getInstance("");

    private SettingsManager() {
    }

    public static <T> T obtain(Class<T> clazz) {
        return DEFAULT.obtain(clazz);
    }

    public static void updateSettings(boolean immediately) {
        DEFAULT.updateSettings(immediately);
    }

    public static void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        DEFAULT.registerListener(listener, mainThread);
    }

    public static void unregisterListener(SettingsUpdateListener listener) {
        DEFAULT.unregisterListener(listener);
    }
}

// Stand-in for the settings version store (package gsdk.wrapper.news_common.settings_manager_v2;): per settings class its generated VERSION and when its storage last took a result, in SharedPreferences.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsVersionStore {
    private final Context context;
    private final SharedPreferences prefs;

    private SettingsVersionStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings_version_store", Context.MODE_PRIVATE);
    }

    public static SettingsVersionStore getInstance(Context context) {
        return new SettingsVersionStore(context);
    }

    public int getVersion(String key) {
        return prefs.getInt("version_" + key, 0);
    }

    public void setVersion(String key, int version) {
        prefs.edit().putInt("version_" + key, version).apply();
    }

    public void setToken(String key, String token) {
        prefs.edit().putString("token_" + key, token).putLong("time_" + key, System.currentTimeMillis()).apply();
    }

    /** Outdated when the local cache took a result after this storage last did. */
    public boolean isOutdated(String key, String settingsKey) {
        return LocalSettingsCache.getInstance(context).getTime(settingsKey) > prefs.getLong("time_" + key, 0);
    }
}

// Stand-in for the local settings cache (package gsdk.wrapper.news_common.settings_manager_v2;): the last result each settings manager received, kept in SharedPreferences under the manager's name.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalSettingsCache {
    private final SharedPreferences prefs;

    private LocalSettingsCache(Context context) {
        prefs = context.getSharedPreferences("settings_local_cache", Context.MODE_PRIVATE);
    }

    public static LocalSettingsCache getInstance(Context context) {
        return new LocalSettingsCache(context);
    }

    public SettingsResult getSettings(String key) {
        String data = prefs.getString("data_" + key, null);
        if (data == null) {
            return null;
        }
        try {
            return new SettingsResult(new JSONObject(data), prefs.getString("token_" + key, null));
        } catch (JSONException e) {
            return null;
        }
    }

    public void putSettings(String key, SettingsResult result) {
        prefs.edit().putString("data_" + key, String.valueOf(result.getData()))
                .putString("token_" + key, result.getToken())
                .putLong("time_" + key, System.currentTimeMillis()).apply();
    }

    long getTime(String key) {
        return prefs.getLong("time_" + key, 0);
    }
}

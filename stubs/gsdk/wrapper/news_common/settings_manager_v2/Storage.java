// Stand-in for the settings storage (package gsdk.wrapper.news_common.settings_manager_v2;): one SharedPreferences file per SettingsSpec storage key.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public Storage(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void apply() {
        editor.apply();
    }
}

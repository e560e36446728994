// Stand-in for the settings exposure tracker (package gsdk.wrapper.news_common.settings_manager_v2;): keeps each key read (and whether it is bound to the user) in SharedPreferences.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;
import android.content.SharedPreferences;

public class ExposedManager {
    private final SharedPreferences prefs;

    private ExposedManager(Context context) {
        prefs = context.getSharedPreferences("settings_exposed", Context.MODE_PRIVATE);
    }

    public static ExposedManager getInstance(Context context) {
        return new ExposedManager(context);
    }

    public void markExposed(String key, boolean bindUser) {
        prefs.edit().putBoolean(key, bindUser).apply();
    }
}

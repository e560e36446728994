/*
 * On each configuration change, re-applies the app language through LanguageManager using the
 * context passed to the constructor; low-memory events are ignored.
 */
package gsdk.main;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class ConfigChangeListener implements ComponentCallbacks {
    private Context context;
    public ConfigChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LanguageManager.updateLanguage(this.context);
    }

    @Override
    public void onLowMemory() {
    }
}

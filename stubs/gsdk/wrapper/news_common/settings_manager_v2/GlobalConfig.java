// Stand-in for the settings global config (package gsdk.wrapper.news_common.settings_manager_v2;): the application context of the settings managers.
package gsdk.wrapper.news_common.settings_manager_v2;

import android.content.Context;

public final class GlobalConfig {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}

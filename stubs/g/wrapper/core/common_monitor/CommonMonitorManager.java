// Stand-in for the common monitor (g.wrapper.core.common_monitor): keeps the context and the config it is given; nothing is sent.
package g.wrapper.core.common_monitor;

import android.content.Context;

public class CommonMonitorManager {
    private static final CommonMonitorManager INSTANCE = new CommonMonitorManager();
    public volatile Context context;
    public volatile CommonMonitorInitConfig config;

    public static CommonMonitorManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(CommonMonitorInitConfig config) {
        this.config = config;
    }

}

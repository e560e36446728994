// Stand-in for the common monitor (g.wrapper.core.common_monitor): keeps the context and the config it is given; nothing is sent.
package g.wrapper.core.common_monitor;

import android.content.Context;

public class a {
    private static final a INSTANCE = new a();
    public volatile Context context;
    public volatile dk config;

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(dk config) {
        this.config = config;
    }

}

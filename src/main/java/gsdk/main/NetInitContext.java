package gsdk.main;

import android.app.Application;
import android.content.Context;

/** The context handed to TTNet's init: the application it runs in. */
public class NetInitContext {
    private final Application app;

    public NetInitContext(Application app) {
        this.app = app;
    }

    public Context getContext() {
        // Returns the application itself, so the context is not tied to any activity.
        return app;
    }
}

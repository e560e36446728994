/*
 * A Godzilla plugin that, when started, passes the application context of the given context to its
 * ListenerProvider.
 */
package gsdk.main;

import android.content.Context;

/** Hands the application context to its listener when Godzilla starts. */
public class ContextPlugin extends Godzilla.Plugin {
    private final ListenerProvider listener;
    private final Context context;

    public ContextPlugin(ListenerProvider listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected StartType startType() {
        return StartType.IMMEDIATE;
    }

    @Override
    protected void start(Godzilla godzilla) {
        // The listener receives the application context, never the context passed to the
        // constructor.
        listener.attach(context.getApplicationContext());
    }
}

package gsdk.main;

import android.database.sqlite.SQLiteException;

/**
 * Catches an uncaught SQLite exception (disk full, corrupt or other database error) on any thread
 * through the default handler and hands it to the callback instead of crashing; every other
 * exception goes on to the previous default handler.
 */
public class DatabaseExceptionPlugin extends Godzilla.Plugin {
    public interface Callback {
        void onException(Thread thread, Throwable e);
    }

    private final Callback callback;

    public DatabaseExceptionPlugin(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected StartType startType() {
        return StartType.REGISTER_EXCEPTION;
    }

    @Override
    protected void start(Godzilla godzilla) {
        // Read before it is replaced, so non-database crashes still reach the handler set earlier.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (isDatabaseException(e)) {
                // These go to the callback alone; the previous handler never sees them.
                callback.onException(thread, e);
            } else if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    static boolean isDatabaseException(Throwable e) {
        // Walks the cause chain, so a wrapped SQLite exception counts too; a cause that is the
        // exception itself ends the walk.
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof SQLiteException) {
                return true;
            }
        }
        return false;
    }
}

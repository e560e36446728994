/*
 * Static helpers that send info and warning messages to Timber under the caller's tag.
 */
package gsdk.main;

import timber.log.Timber;

/** Godzilla's log on Timber. */
public final class Logger {
    private Logger() {
    }

    public static final class Log {
        private Log() {
        }

        public static void info(String tag, String msg) {
            Timber.tag(tag).i(msg);
        }

        public static void warn(String tag, String msg) {
            Timber.tag(tag).w(msg);
        }
    }
}

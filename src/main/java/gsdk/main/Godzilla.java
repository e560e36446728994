/*
 * Godzilla holds the application, a reflect provider and its own copy of the plugins, all gathered
 * by Builder and fixed once build() runs. init publishes the built instance, and getInstance
 * throws until init has been called. start(type) goes through the plugins in the order they were
 * added and runs each one whose startType matches. Each plugin runs at most once across all calls,
 * because its started flag is set before its start is called.
 */
package gsdk.main;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** Crash protection: keeps the application, the reflect provider and the plugins, and starts the plugins by type. */
public final class Godzilla {
    /**
     * Volatile, so an instance that init publishes on one thread is seen by getInstance on other
     * threads. A later init replaces the instance.
     */
    private static volatile Godzilla instance;

    final Application application;
    final ReflectProvider reflectProvider;
    private final List<Plugin> plugins;

    private Godzilla(Builder builder) {
        application = builder.application;
        reflectProvider = builder.reflectProvider;
        // Copied, so plugins added to the builder after build() do not reach this instance.
        plugins = new ArrayList<>(builder.plugins);
    }

    public static void init(Godzilla godzilla) {
        instance = godzilla;
    }

    public static Godzilla getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Godzilla.init has not been called");
        }
        return instance;
    }

    /** Starts each plugin of this type that has not started yet. */
    public synchronized void start(StartType type) {
        for (Plugin plugin : plugins) {
            if (plugin.startType() == type && !plugin.started) {
                // The flag is set before start runs. The lock is reentrant, so a plugin that calls
                // start(type) again from its own start is not run a second time. A plugin whose
                // start throws stays marked and is never retried.
                plugin.started = true;
                plugin.start(this);
                Logger.Log.info("Godzilla", "started " + plugin.getClass().getSimpleName());
            }
        }
    }

    /** A piece of protection started by Godzilla.start with its StartType. */
    public abstract static class Plugin {
        /**
         * Read and written only by Godzilla.start, under that instance's lock.
         */
        private boolean started;

        protected abstract StartType startType();

        protected abstract void start(Godzilla godzilla);
    }

    public static final class Builder {
        private final Application application;
        private ReflectProvider reflectProvider;
        private final List<Plugin> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setReflectProvider(ReflectProvider provider) {
            reflectProvider = provider;
            return this;
        }

        public Builder addPlugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Godzilla build() {
            return new Godzilla(this);
        }
    }
}

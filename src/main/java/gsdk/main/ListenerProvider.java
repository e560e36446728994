/*
 * attach hands the app's context to DefaultListener, which registers itself once for activity
 * lifecycle callbacks when the context is an Application. attach also records the listener in a
 * static slot. The static start() then turns on logging for the recorded listener, so attach must
 * come first; otherwise start only warns. Each callback writes the activity's class name and state
 * to the log, but only after logging has been turned on.
 */
package gsdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Listens to the app once ContextPlugin gives it the context. */
public interface ListenerProvider {
    void attach(Context context);

    /** Logs the activities' lifecycle as crash breadcrumbs once started. */
    class DefaultListener implements ListenerProvider, Application.ActivityLifecycleCallbacks {
        /**
         * Holds the listener most recently attached. A later attach replaces it, and start then
         * affects only the new one.
         */
        private static DefaultListener attached;
        /**
         * Stops one instance from registering its callbacks twice. A context that is not an
         * Application is still recorded as attached, but nothing is registered.
         */
        private boolean registered;
        /**
         * Volatile because start sets it under the class lock, while the lifecycle callbacks read
         * it without taking any lock.
         */
        private volatile boolean on;

        @Override
        public void attach(Context context) {
            synchronized (DefaultListener.class) {
                attached = this;
                if (context instanceof Application && !registered) {
                    registered = true;
                    ((Application) context).registerActivityLifecycleCallbacks(this);
                }
            }
        }

        /** Turns the breadcrumbs of the attached listener on. */
        public static void start() {
            synchronized (DefaultListener.class) {
                if (attached == null) {
                    Logger.Log.warn("DefaultListener", "start before ContextPlugin attached a context");
                } else {
                    attached.on = true;
                }
            }
        }

        private void log(Activity activity, String state) {
            if (on) {
                Logger.Log.info("DefaultListener", activity.getClass().getName() + " " + state);
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { log(a, "created"); }
        @Override public void onActivityStarted(Activity a) { log(a, "started"); }
        @Override public void onActivityResumed(Activity a) { log(a, "resumed"); }
        @Override public void onActivityPaused(Activity a) { log(a, "paused"); }
        @Override public void onActivityStopped(Activity a) { log(a, "stopped"); }
        /**
         * Saving instance state is not logged.
         */
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { log(a, "destroyed"); }
    }
}

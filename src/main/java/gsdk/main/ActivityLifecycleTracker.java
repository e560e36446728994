/*
 * Forwards activity create, resume and pause events to AppLogFacade and keeps a running count of
 * activities that are alive. When that count falls back to zero, it calls
 * AppLogFacade.onLastActivityDestroyed. The start, stop and save-state callbacks do nothing.
 * Register it with the Application before the first activity is created, because a destroy without
 * a matching create moves the count out of step.
 */
package gsdk.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import g.wrapper.common_business.applog_global.AppLogFacade;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that are created and not yet destroyed; onLastActivityDestroyed() runs when
     * the last one is destroyed.
     */
    private int activeCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogFacade.onActivityCreated(activity);
        // Only creates increase the count, so it stays balanced with the decrement in
        // onActivityDestroyed.
        this.activeCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogFacade.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogFacade.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activeCount--;
        // This fires on each return to zero. For example, create A (1), create B (2), destroy A
        // (1), destroy B (0) calls it once, and a later create and destroy calls it again.
        if (this.activeCount == 0) {
            AppLogFacade.onLastActivityDestroyed();
        }
    }
}

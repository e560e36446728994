package gsdk.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import g.wrapper.common_business.applog_global.x;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that are created and not yet destroyed; x.c() runs when the last one is
     * destroyed.
     */
    private int activeCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        x.b(activity);
        this.activeCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        x.e(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        x.f(activity);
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
        if (this.activeCount == 0) {
            x.c();
        }
    }
}

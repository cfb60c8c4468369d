package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the core library's callbacks that watch an activity being recreated: token is the
 * one being relaunched, destroyed tells whether the old instance went away.
 */
public final class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object token;
    public boolean destroyed;

    public ActivityLifecycleCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            // The core library's callback also drops its reference to the activity here; this one
            // keeps it.
            destroyed = true;
        }
    }
}

package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's activity tracker: b is the current activity, c the application, j
 * whether it is registered, k the flag it read; a/b add and remove listeners.
 */
public final class D5_2 implements Application.ActivityLifecycleCallbacks {
    public Activity b;
    public Application c;
    public boolean j;
    public Long k;
    public final List<E5_2> listeners = new ArrayList<>();

    public void a(E5_2 listener) {
        listeners.add(listener);
    }

    public void b(E5_2 listener) {
        listeners.remove(listener);
    }

    public void c(Activity activity) {
        b = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        c(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        c(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (b == activity) {
            b = null;
        }
    }
}

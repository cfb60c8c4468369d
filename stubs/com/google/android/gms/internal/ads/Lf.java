package com.google.android.gms.internal.ads;

import android.app.Application;

import recreate.ActivityLifecycleCallbacks;

/**
 * Stand-in for a shrunk task that unregisters the recreation callbacks.
 */
public final class Lf implements Runnable {
    public final Application application;
    public final int kind;
    public final ActivityLifecycleCallbacks callbacks;

    public Lf(Application application, int kind, ActivityLifecycleCallbacks callbacks) {
        this.application = application;
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}

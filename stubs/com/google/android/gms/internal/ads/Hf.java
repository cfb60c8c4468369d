package com.google.android.gms.internal.ads;

import recreate.ActivityLifecycleCallbacks;

/**
 * Stand-in for a shrunk task that hands the relaunched activity's token to its callbacks.
 */
public final class Hf implements Runnable {
    public final ActivityLifecycleCallbacks callbacks;
    public final int kind;
    public final Object token;

    public Hf(ActivityLifecycleCallbacks callbacks, int kind, Object token) {
        this.callbacks = callbacks;
        this.kind = kind;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.token = token;
    }
}

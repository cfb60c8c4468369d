package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's future callback: m on success, r on failure.
 */
public interface px {
    void m(Object result);

    void r(Throwable error);
}

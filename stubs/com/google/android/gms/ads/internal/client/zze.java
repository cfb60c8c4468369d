package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ad SDK's error record: code, message and domain.
 */
public final class zze {
    public final int code;
    public final String message;
    public final String domain;

    public zze(int code, String message, String domain, zze cause, Object extra) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}

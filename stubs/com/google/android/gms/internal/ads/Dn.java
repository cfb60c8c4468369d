package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Stand-in for a shrunk ad SDK load result: a status and an error.
 */
public final class Dn {
    public final int status;
    public final zze error;

    public Dn(int status, zze error) {
        this.status = status;
        this.error = error;
    }
}

package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK result listener: b when ready, c with a result.
 */
public final class fd {
    public Object ready;
    public Dn result;

    public void b(Object ready) {
        this.ready = ready;
    }

    public void c(Dn result) {
        this.result = result;
    }
}

package com.google.android.gms.internal.ads;

/**
 * Stand-in for a shrunk ad SDK result record: whether it succeeded and its error.
 */
public final class Ns {
    public boolean success;
    public Throwable error;
    public boolean open = true;

    public void a0(boolean success) {
        this.success = success;
    }

    public void b(Throwable error) {
        this.error = error;
    }

    public boolean o() {
        return open;
    }
}

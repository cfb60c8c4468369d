package androidx.activity;

/**
 * Stand-in for a shrunk holder of one pending runnable of the activity library.
 */
public final class k_2 {
    public Runnable c;
}

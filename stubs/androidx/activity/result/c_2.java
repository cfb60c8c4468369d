package androidx.activity.result;

/**
 * Stand-in for a shrunk helper that takes a looked-up instance creator; none is registered here.
 */
public final class c_2 {
    public static void y(Object creator) {
    }
}

package androidx.activity;

/**
 * Stand-in for a shrunk reporter of the activity library; a(reporter) reports once.
 */
public final class l_2 {
    public boolean reported;

    public static void a(l_2 reporter) {
        reporter.reported = true;
    }
}

package visibility;

/**
 * Stand-in for a library visibility tracker; scheduled tells whether a check is posted.
 */
public final class VisibilityTracker {
    public boolean scheduled;
}

package androidx.lifecycle;

/**
 * Stand-in for the process lifecycle owner of lifecycle-process: c counts resumed and b started
 * activities, d and e mark a sent pause and stop, g is the lifecycle.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public int b;
    public int c;
    public boolean d = true;
    public boolean e = true;
    /**
     * This stub never moves g; lifecycle-process does.
     */
    public final LifecycleRegistry g = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return g;
    }
}

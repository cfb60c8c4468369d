package common;

import java.lang.ref.WeakReference;

/**
 * Stand-in for material's SnackbarManager.SnackbarRecord: a queued bar and how long it stays.
 */
public final class SnackbarRecord {
    public final WeakReference<SnackbarCallback> callback;
    public int duration;

    public SnackbarRecord(int duration, SnackbarCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}

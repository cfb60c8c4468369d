package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for material's SnackbarManager.Callback: the queue's handle on one bar, which shows or
 * hides it on the main thread.
 */
public final class SnackbarCallback {
    public final TransientBar bar;

    public SnackbarCallback(TransientBar bar) {
        this.bar = bar;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(bar::showView);
    }

    public void dismiss(int event) {
        new Handler(Looper.getMainLooper()).post(() -> bar.hideView(event));
    }
}

package com.google.android.play.core.tasks;

/**
 * Stand-in for a Play Core task, already complete: a listener added hears of it at once.
 */
public final class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // Always true, unlike a real Play Core task, which can fail.
        return true;
    }

    public Object getResult() {
        return result;
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}

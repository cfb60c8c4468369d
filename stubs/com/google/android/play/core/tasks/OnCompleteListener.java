package com.google.android.play.core.tasks;

/**
 * Stand-in for the Play Core task completion callback.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}

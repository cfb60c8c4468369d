/*
 * A single-method callback, so a lambda can stand for the deferred work.
 */
package actions;

/**
 * Work handed to the billing holder, done once its client is connected.
 */
public interface PendingAction {
    void perform();
}

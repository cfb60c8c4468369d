package app.ui.holder;

/**
 * Stand-in for the messaging library's task completion source: keeps the result once set.
 */
public final class Completion {
    public boolean completed;
    public Object result;

    public final void complete(Object result) {
        this.result = result;
        completed = true;
    }
}

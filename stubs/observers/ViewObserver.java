package observers;

/**
 * Stand-in for the layout library's observer registered on a view for its owner.
 */
public final class ViewObserver {
    public final Object owner;

    public ViewObserver(Object owner) {
        this.owner = owner;
    }
}

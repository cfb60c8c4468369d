package sheet;

/**
 * Stand-in for the side sheet's settling tracker: whether a settle step is posted, the sheet's
 * behavior and the state it settles to.
 */
public final class SheetSlideTask {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void continueSettling(int state) {
        targetState = state;
        posted = true;
    }
}

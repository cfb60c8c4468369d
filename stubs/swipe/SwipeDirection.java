package swipe;

/**
 * Stand-in for AndroidSwipeLayout's DragEdge, named by the swipe that shows the view: a swipe to
 * the right shows the view at the left edge.
 */
public enum SwipeDirection {
    /**
     * AndroidSwipeLayout's DragEdge also has Top and Bottom.
     */
    Left, Right
}

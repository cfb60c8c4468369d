package text;

/**
 * Stand-in for the layout library's text view that sets its own ellipsis.
 */
public final class EllipsisSetter {
}

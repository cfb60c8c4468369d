package chartutil;

/**
 * Stand-in for MPAndroidChart's MPPointD: a point in chart values.
 */
public final class DoublePoint {
    public double x;
    public double y;

    /**
     * Allocates anew each call, while MPPointD takes points from a recycled pool.
     */
    public static DoublePoint obtain(double x, double y) {
        DoublePoint point = new DoublePoint();
        point.x = x;
        point.y = y;
        return point;
    }
}

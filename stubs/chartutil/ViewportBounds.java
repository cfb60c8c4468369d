package chartutil;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler: the area of the view the chart content fills.
 */
public final class ViewportBounds {
    public final RectF content = new RectF();
}

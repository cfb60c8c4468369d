package chartutil;

import android.content.res.Resources;

/**
 * Stand-in for MPAndroidChart's Utils.convertDpToPixel.
 */
public final class DisplayUnits {
    /**
     * Always uses the system density; MPAndroidChart's Utils returns dp unchanged until init.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

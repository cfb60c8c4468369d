/*
 * A static pass-through to ContextCompat.getColor, which resolves a color resource id against the
 * context's theme.
 */
package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorResources {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}

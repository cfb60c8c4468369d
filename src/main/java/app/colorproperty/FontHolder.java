/*
 * A static holder of one typeface under three field names. load must run before anything reads
 * them, because all three stay null until then and afterwards point to the same Typeface object.
 */
package app.colorproperty;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app typeface, loaded once from the "consola.ttf" asset when the application starts.
 */
public final class FontHolder {
    public static Typeface typeface;
    public static Typeface font;
    public static Typeface mainTypeface;

    public static void load(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "consola.ttf");
        font = typeface;
        mainTypeface = typeface;
    }
}

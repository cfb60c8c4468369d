package graphics;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Stand-in for androidx's AnimatedVectorDrawableCompat under its shrunk name; it wraps the served
 * class.
 */
public final class LoadingDrawable extends DrawableWrapper {

    public LoadingDrawable(AnimatedVectorDrawableCompat drawable) {
        super(drawable);
    }

    public static LoadingDrawable create(Context context, int id) {
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(context, id);
        return drawable == null ? null : new LoadingDrawable(drawable);
    }

    public final void start() {
        ((Animatable) getDrawable()).start();
    }
}

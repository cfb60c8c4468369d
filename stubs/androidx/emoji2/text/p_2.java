package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

import com.google.android.gms.internal.ads.Ec;

/**
 * Stand-in for the emoji library's font request loader: b the context, e its lock, i the callback
 * waiting for the font, d() the font found, b() the clean-up after loading.
 */
public final class p_2 {
    public interface Callback {
        void onLoaded(Ec metadataRepo);

        void onFailed(Throwable error);
    }

    public final Context b;
    public final Object e = new Object();
    public Callback i;
    public final FontsContractCompat.FontInfo font;

    public p_2(Context context, FontsContractCompat.FontInfo font, Callback callback) {
        this.b = context;
        this.font = font;
        this.i = callback;
    }

    /**
     * Returns the constructor's font, whereas the emoji library's loader fetches it from a
     * provider.
     */
    public FontsContractCompat.FontInfo d() {
        return font;
    }

    public void b() {
        synchronized (e) {
            i = null;
        }
    }
}

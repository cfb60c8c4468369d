package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads interstitial: a load gives an ad with nothing in it once the
 * request has been posted; showing it counts the show and closes it at once, which runs onClosed.
 */
public class FullScreenAd {

    public interface LoadCallback {
        void onAdLoaded(FullScreenAd ad);

        void onAdFailedToLoad(int errorCode);
    }

    public int shows;
    public Runnable onClosed;

    /**
     * Ignores the unit and the request and never fails, whereas the Google Mobile Ads load can
     * fail.
     */
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new FullScreenAd()));
    }

    public void show(Activity activity) {
        shows++;
        if (onClosed != null) {
            onClosed.run();
        }
    }
}

package adutil;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log.
 */
public final class AdLog {
    public static void warn(String message) {
        Log.w("Ads", message);
    }
}

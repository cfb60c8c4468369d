package preferences;

import android.content.SharedPreferences;

/**
 * The last pinged host and the ads state. MainActivity assigns preferences before anything reads
 * them.
 */
public final class PingPreferences {
    public static final PingPreferences instance = new PingPreferences();

    public static final String defaultHost = "google.com";

    public SharedPreferences preferences;
    public String cachedHost = null;

    /**
     * Cached until a new host is saved, which clears cachedHost.
     */
    public final String getLastHost() {
        if (cachedHost == null) {
            final String host = preferences.getString("last_host", "");
            cachedHost = "".equals(host) ? defaultHost : host;
        }
        return cachedHost;
    }

    public final boolean isAdsEnabled() {
        return preferences.getBoolean("ads_enabled", true);
    }
}

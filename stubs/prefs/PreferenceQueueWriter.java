package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Stand-in for a library queue saved in preferences under key, entries joined by separator.
 */
public final class PreferenceQueueWriter {
    /**
     * Starts empty: nothing is read from preferences, nor ever written back.
     */
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PreferenceQueueWriter(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}

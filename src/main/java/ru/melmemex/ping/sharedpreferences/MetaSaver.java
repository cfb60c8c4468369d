package ru.melmemex.ping.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaSaver {
    private static MetaSaver instance = new MetaSaver();
    private Context context;
    private final String DEFAULT_HOST = "google.com";
    private final String SETTINGS_FILE = "26d660a9dd7f7sadQQw3a2b2955e7d7782";
    private final String SETTING_LAST_HOST = "last_host";
    private String lastHostCache = null;

    public MetaSaver() {
    }

    public static MetaSaver getInstance() {
        return instance;
    }

    public void initializeStore(Context context) {
        this.context = context;
    }

    public String getLastHost() {
        if (lastHostCache != null)
            return lastHostCache;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
        String pref_host = sharedPreferences.getString(SETTING_LAST_HOST, "");
        lastHostCache = pref_host;
        if ("".equals(pref_host)) {
            lastHostCache = DEFAULT_HOST;
            return DEFAULT_HOST;
        } else {
            return pref_host;
        }
    }

    public void saveLastHost(String host) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(SETTING_LAST_HOST, host);
        editor.apply();
        lastHostCache = null;
    }
}

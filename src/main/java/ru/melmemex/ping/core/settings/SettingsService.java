/*
 * Saves and reads boolean and int settings in a private SharedPreferences file named
 * "preferences", with each SettingAttribute's name as the key. init has to run before any save or
 * get, because they all use the preferences object that init sets. Booleans use the attribute's
 * int default, where 1 means true.
 */
package ru.melmemex.ping.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsService {

    private final String PREFERENCES_FILE = "preferences";
    private static SettingsService instance = new SettingsService();
    private SharedPreferences sharedPreferences;

    public static SettingsService getInstance() {
        return instance;
    }

    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * apply makes the value visible to later reads at once and writes it to disk in the
     * background.
     */
    public void saveBooleanSetting(SettingAttribute attr, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(attr.getName(), value);
        editor.apply();
    }

    public void saveIntSetting(SettingAttribute attr, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(attr.getName(), value);
        editor.apply();
    }

    public boolean getBoolSetting(SettingAttribute attr) {
        // Any default other than 1, for example 0 or 2, is read as false.
        return sharedPreferences.getBoolean(attr.getName(), attr.getDefaultValue() == 1 ? true : false);
    }

    public int getIntSetting(SettingAttribute attr) {
        return sharedPreferences.getInt(attr.getName(), attr.getDefaultValue());
    }

}

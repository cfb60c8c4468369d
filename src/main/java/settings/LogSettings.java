package settings;

import android.content.SharedPreferences;

/**
 * The app's settings: numbered switches and the ping options, in the preferences the application
 * opens at start.
 */
public final class LogSettings {
    public static final LogSettings instance = new LogSettings();

    public SharedPreferences preferences;

    public final boolean isEnabled(int setting) {
        return preferences.getBoolean(SettingKeys.keyOf(setting), SettingKeys.defaultOf(setting) == 1);
    }

    public final void setFlag(int setting, boolean enabled) {
        preferences.edit().putBoolean(SettingKeys.keyOf(setting), enabled).apply();
    }
}

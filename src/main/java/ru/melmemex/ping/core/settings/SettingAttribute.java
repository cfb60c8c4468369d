package ru.melmemex.ping.core.settings;

import settings.SettingKeys;

/**
 * A setting's preference key and its default; a switch's default is 1 for on.
 */
public enum SettingAttribute {
    PING_NOTIFICATION(SettingKeys.keyOf(1), SettingKeys.defaultOf(1)),
    PINGS_COUNT("pings_count", 0);

    private final String name;
    private final int defaultValue;

    SettingAttribute(String name, int defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}

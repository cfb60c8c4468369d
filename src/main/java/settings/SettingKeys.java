package settings;

/**
 * Preference keys and defaults of the numbered settings: 1 notifications, 2 the chart in the
 * notification, 6 clipboard scan, 7 history saving, 8 the ping interval in seconds. A switch's
 * default is 1 for on and 0 for off.
 */
public final class SettingKeys {

    public static String keyOf(int setting) {
        switch (setting) {
            case 1:
                return "ping_notification";
            case 2:
                return "notification_chart";
            case 6:
                return "clipboard_scan";
            case 7:
                return "save_history";
            case 8:
                return "ping_interval";
            default:
                return "setting_" + setting;
        }
    }

    public static int defaultOf(int setting) {
        switch (setting) {
            case 2:
            case 6:
            case 7:
            case 8:
                return 1;
            default:
                return 0;
        }
    }
}

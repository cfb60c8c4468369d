package platform;

import android.app.NotificationManager;

/**
 * Stand-in for the messaging library's notification delegate helpers: hand posting to Google Play
 * services, or take it back.
 */
public final class NotificationDelegates {
    public static void setGmsDelegate(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }
}

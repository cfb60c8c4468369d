package services;

import android.content.Context;

/**
 * Stand-in for the messaging library's system service lookup.
 */
public final class SystemServices {
    public static Object notificationService(Context context) {
        return context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

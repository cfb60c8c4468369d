package notifications;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for androidx core's NotificationCompat.DecoratedCustomViewStyle (shrunk name).
 */
public final class NotificationStyle extends NotificationCompat.DecoratedCustomViewStyle {
}

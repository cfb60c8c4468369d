/*
 * Shared singleton holding one mutable Notification reference, null until assigned.
 */
package app.notify;

import android.app.Notification;

public final class NotificationHolder {
    public static final NotificationHolder instance = new NotificationHolder();

    public Notification notification;
}

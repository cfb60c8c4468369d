/*
 * Runs a service that goes to the foreground with a shared notification, gives bound clients a
 * notification binder, and clears all notifications when its task is removed.
 */
package ru.melmemex.ping.core.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.notify.NotificationBinder;
import app.notify.NotificationHolder;

public class BackgroundService extends Service {

    public final NotificationBinder binder = new NotificationBinder();

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = NotificationHolder.instance.notification;
        // If no notification has been prepared yet, the service keeps running without being
        // promoted to the foreground.
        if (notification != null) {
            // The notification id passed to startForeground must not be 0.
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }
}

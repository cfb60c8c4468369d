package com.yandex.mobile.ads.impl;

import android.app.NotificationChannel;

/**
 * Stand-in for a library's shrunk notification-channel helpers: create a channel, switch off its
 * vibration and its light.
 */
public final class O0 {
    public static NotificationChannel b(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void g(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void p(NotificationChannel channel) {
        channel.enableLights(false);
    }
}

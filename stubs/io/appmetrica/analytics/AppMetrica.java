package io.appmetrica.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppMetrica analytics service: reports go to the log, nothing is sent.
 */
public final class AppMetrica {

    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i("AppMetrica", eventName + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        Log.e("AppMetrica", message, error);
    }
}

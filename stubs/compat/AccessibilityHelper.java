package compat;

import android.view.accessibility.AccessibilityManager;

/**
 * Stand-in for the API 29 helper that asks the accessibility settings how long a snackbar should
 * stay; the snackbars here ask it for their long duration (0).
 */
public final class AccessibilityHelper {

    public static int getRecommendedTimeout(AccessibilityManager manager, int flags) {
        return manager.getRecommendedTimeoutMillis(0, flags);
    }
}

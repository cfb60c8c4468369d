package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the messaging library's preferences store.
 */
public final class MessagingPreferences {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}

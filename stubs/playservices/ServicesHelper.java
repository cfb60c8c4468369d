// Stand-in for Google Play services' availability check (GoogleApiAvailability): there are no
// Play services here, so it answers with the status a test may set, 0 (available) unless changed.
package playservices;

import android.content.Context;

public final class ServicesHelper {
    public static final ServicesHelper instance = new ServicesHelper();

    public static final int requiredVersion = 12451000;

    public int status = 0;

    public int checkAvailability(Context context, int minVersion) {
        // Ignores minVersion; the real check compares it with the installed version.
        return status;
    }
}

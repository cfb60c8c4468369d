package D1;

import com.google.android.gms.internal.ads.su;

/**
 * Stand-in for the shrunk holder of the shared ad client.
 */
public final class e_2 {
    public static final su b = new su();
}

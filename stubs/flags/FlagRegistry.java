package flags;

import com.google.android.gms.internal.ads.s7_2;

/**
 * Stand-in for the ad SDK's flag registry: every flag reads its default.
 */
public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final s7_2 flags = new s7_2();
}

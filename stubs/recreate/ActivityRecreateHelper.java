package recreate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the core library's activity recreator: the platform's hidden fields and methods
 * for relaunching an activity, each null where the platform lacks it.
 */
public final class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    /**
     * Always null here, even where the platform has these methods; the core library looks them up
     * by reflection.
     */
    public static final Method relaunchMethod = null;
    public static final Method stopActivityMethod = null;
    public static final Method stopActivityFallbackMethod = null;

    private static Field field(String name) {
        try {
            final Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }
}

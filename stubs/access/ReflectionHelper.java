package access;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the JSON library's reflection helper.
 */
public final class ReflectionHelper {
    public static final ReflectionHelper accessor = new ReflectionHelper();

    public static String describe(Constructor<?> constructor) {
        return constructor.toString();
    }
}

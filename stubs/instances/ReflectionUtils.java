package instances;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Stand-in for the JSON library's type helpers.
 */
public final class ReflectionUtils {

    public static void applyFilters(List<?> filters) {
    }

    public static Type canonicalize(Type type) {
        return type;
    }

    public static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Generic arrays and wildcards give Object here, not their real raw class.
        return Object.class;
    }
}

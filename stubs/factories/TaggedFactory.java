package factories;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.EnumMap;

import instances.InstanceFactory;

/**
 * Stand-in for the JSON library's constructors: kind 25 a class without a usable constructor,
 * 26 an EnumMap of the given type, 27 through the class's no-argument constructor.
 */
public final class TaggedFactory implements InstanceFactory {
    public final int kind;
    public final Object target;

    public TaggedFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object construct() {
        try {
            if (kind == 26) {
                return new EnumMap((Class) ((ParameterizedType) target).getActualTypeArguments()[0]);
            }
            if (kind == 27) {
                return ((Constructor<?>) target).newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        throw new UnsupportedOperationException("Unable to create instance of " + target);
    }
}

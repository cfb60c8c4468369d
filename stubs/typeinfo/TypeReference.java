package typeinfo;

import java.lang.reflect.Type;

import instances.ReflectionUtils;

/**
 * Stand-in for the JSON library's type token: a type and its raw class.
 */
public final class TypeReference {
    public final Type type;
    public final Class<?> rawType;

    public TypeReference(Type type) {
        this.type = type;
        this.rawType = ReflectionUtils.rawType(type);
    }
}

package formatting;

import java.util.TreeSet;

import instances.InstanceFactory;

/**
 * Stand-in for the JSON library's sorted set constructor.
 */
public final class ValueFormatter implements InstanceFactory {
    public final int kind;

    public ValueFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return new TreeSet<>();
    }
}

package instances;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the JSON library's container constructors: kind 0 a queue, 1 a concurrent map,
 * 2 an insertion-ordered map.
 */
public final class ContainerFactory implements InstanceFactory {
    public final int kind;

    public ContainerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        switch (kind) {
            case 0:
                return new ArrayDeque<>();
            case 1:
                return new ConcurrentHashMap<>();
            default:
                return new LinkedHashMap<>();
        }
    }
}

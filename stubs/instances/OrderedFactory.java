package instances;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Stand-in for the JSON library's constructors: kind 0 a list, 1 a sorted map.
 */
public final class OrderedFactory implements InstanceFactory {
    public final int kind;

    public OrderedFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return kind == 0 ? new ArrayList<>() : new TreeMap<>();
    }
}

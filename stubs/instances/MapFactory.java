package instances;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for the JSON library's map constructors: kind 0 a concurrent sorted map, 1 an
 * insertion-ordered map.
 */
public final class MapFactory implements InstanceFactory {
    public final int kind;

    public MapFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return kind == 0 ? new ConcurrentSkipListMap<>() : new LinkedHashMap<>();
    }
}

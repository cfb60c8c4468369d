package creators;

import java.util.LinkedHashSet;

import instances.InstanceFactory;

/**
 * Stand-in for the JSON library's set constructor.
 */
public final class TaggedCreator implements InstanceFactory {
    public final int kind;

    public TaggedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        return new LinkedHashSet<>();
    }
}

package failures;

import instances.InstanceFactory;

/**
 * Stand-in for the JSON library's constructor that can only fail with its message.
 */
public final class FailingConstructor implements InstanceFactory {
    public final String message;
    public final int kind;

    public FailingConstructor(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new IllegalStateException(message);
    }
}

package messages;

import instances.InstanceFactory;

/**
 * Stand-in for the JSON library's constructor of a type that can't be instantiated.
 */
public final class MessageFactory implements InstanceFactory {
    public final String message;

    public MessageFactory(String message, byte kind) {
        this.message = message;
    }

    @Override
    public Object construct() {
        throw new IllegalStateException(message);
    }
}

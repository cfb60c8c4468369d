package emoji;

import java.nio.ByteBuffer;
import java.util.UUID;

import session.SessionData;

/**
 * Stand-in for two shrunk library helpers: parse reads an emoji font's metadata (here the mapped
 * font as it is), getSession gives this process's session, made with a random id on first use.
 */
public final class EmojiMetadataParser {
    private static SessionData session;

    public static ByteBuffer parse(ByteBuffer buffer) {
        return buffer.duplicate();
    }

    public static synchronized SessionData getSession() {
        if (session == null) {
            session = new SessionData(UUID.randomUUID().toString());
        }
        return session;
    }
}

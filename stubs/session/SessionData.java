package session;

/**
 * Stand-in for the sessions library's session: its id.
 */
public final class SessionData {
    public final String id;

    public SessionData(String id) {
        this.id = id;
    }
}

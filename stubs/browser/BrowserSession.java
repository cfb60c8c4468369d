package browser;

/**
 * Stand-in for the shrunk options object the billing client is built with.
 */
public final class BrowserSession {
    public final int kind;

    public BrowserSession(int kind) {
        this.kind = kind;
    }
}

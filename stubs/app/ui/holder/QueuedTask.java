package app.ui.holder;

import session.SessionData;

/**
 * Stand-in for the sessions library's queued listener of a new session.
 */
public interface QueuedTask {
    void dispatch(SessionData session);
}

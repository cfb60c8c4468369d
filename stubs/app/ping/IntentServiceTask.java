package app.ping;

import android.content.Intent;

/**
 * Stand-in for the messaging library's intent handed to its service, with the completion that
 * ends it.
 */
public final class IntentServiceTask {
    public final Intent intent;
    public final Completion completion = new Completion();

    public IntentServiceTask(Intent intent) {
        this.intent = intent;
    }

    public static final class Completion {
        public boolean finished;

        public void finish(Object result) {
            finished = true;
        }
    }
}

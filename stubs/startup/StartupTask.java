package startup;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start-up task, run on its background executor.
 */
public final class StartupTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Context context;

    public StartupTask(Object owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
    }
}

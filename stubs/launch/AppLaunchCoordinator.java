package launch;

import java.util.concurrent.Executor;

/**
 * Stand-in for a library's start-up coordinator: runs its start-up work on its executor.
 */
public final class AppLaunchCoordinator implements Runnable {
    public final Executor executor;
    public final Runnable work;

    public AppLaunchCoordinator(Executor executor, Runnable work) {
        this.executor = executor;
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}

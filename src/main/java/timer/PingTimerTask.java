package timer;

import java.util.TimerTask;

import ping.service.PingState;
import ping.service.PingTask;

/**
 * Kind 1 ticks once a second for a running ping task: after 10 seconds without an output line the
 * run is marked as timed out and the ping process is ended.
 */
public final class PingTimerTask extends TimerTask {
    public final int kind;
    public final PingTask task;

    public PingTimerTask(int kind, PingTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        PingState state = task.state;
        state.countdown--;
        if (state.countdown <= 0) {
            state.timedOut = true;
            state.killProcess();
        }
    }
}

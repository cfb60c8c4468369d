/*
 * Runs the system ping command on a background AsyncTask and sends its output to a listener one
 * line at a time. run builds the command, starts the process and reads its output, while a Timer
 * counts down the shared allocation field once a second and calls stop when no line has arrived
 * for about ten seconds. stop and isRunning both work on the same process field, and the last
 * callback, with stopped set to true, carries UNREACHABLE after a timeout or a failed start. The
 * single shared instance holds one process and one listener, so a second run replaces those of the
 * first.
 */
package ru.melmemex.ping.core;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PingService {

    private static final PingService instance = new PingService();

    private Process process;

    /**
     * Volatile because the background task reads it while attachListener may replace it from
     * another thread.
     */
    private volatile CmdDataListener listener;

    public static final String UNREACHABLE = "Destination host is unreachable!";

    private Timer timer;
    /**
     * Seconds left before the run counts as timed out; the timer thread decrements it and each
     * output line resets it to 10.
     */
    private volatile int allocation = 10;
    /**
     * Set when ping could not be started or the countdown reached zero, and read in finally to
     * choose the text of the last callback.
     */
    private boolean timeOutError;

    public static PingService getInstance() {
        return instance;
    }

    /**
     * Returns at once, and the results arrive through the listener on a background thread. A count
     * of zero or less leaves out -c, so ping runs until it is stopped.
     */
    public void run(final String url, final int count, CmdDataListener listener) {
        this.listener = listener;
        timeOutError = false;

        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                Runtime runtime = Runtime.getRuntime();
                List<String> fullCmnd = new ArrayList<>(Arrays.asList("ping", "-U", "-v", "-n"));
                if (count > 0) {
                    fullCmnd.add("-c");
                    fullCmnd.add(String.valueOf(count));
                }
                try {
                    String host = url == null ? "" : url.trim();
                    // A host that is empty or starts with "-" is rejected, so the value cannot be
                    // taken by ping as an option; the exception goes to the catch below.
                    if (host.isEmpty() || host.startsWith("-")) {
                        throw new IllegalArgumentException("Invalid host: " + url);
                    }
                    fullCmnd.add(host);
                    process = runtime.exec(fullCmnd.toArray(new String[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the start fails, process keeps its previous value; if that is null, the
                    // read below throws and control goes straight to finally, which sends
                    // UNREACHABLE.
                    timeOutError = true;
                }

                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    inputStreamReader = new InputStreamReader(process.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String strLine;

                    // Reset before the timer starts, so a zero left over from an earlier run does
                    // not end this one on the first tick.
                    allocation = 10;

                    timer = new Timer();
                    // The ticks start with no delay, so the first one lowers 10 to 9 at once; with
                    // no output, the tenth tick reaches 0 about nine seconds in.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            allocation--;
                            if (allocation <= 0) {
                                timeOutError = true;
                                // Interrupts ping, so its output ends and readLine below returns
                                // null.
                                stop();
                            }

                        }
                    }, 0, 1000);

                    /**
                     * Ожидаю ответов хоста или таймаута
                     **/
                    while ((strLine = bufferedReader.readLine()) != null) {
                        // Any line, error text included, restarts the countdown.
                        allocation = 10;
                        PingService.this.listener.onDataAvailable(strLine, false);
                    }

                    stop();
                } catch (Exception error) {
                    error.printStackTrace();
                } finally {
                    closeSilent(bufferedReader);
                    closeSilent(inputStreamReader);
                    // Cancelled on every exit path, so the countdown cannot call stop after this
                    // run has finished.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (process != null) {
                        process.destroy();
                        process = null;
                    }

                    // The final callback of a run. Its text is UNREACHABLE after a timeout or when
                    // ping could not be started, and empty otherwise.
                    PingService.this.listener.onDataAvailable(timeOutError ? UNREACHABLE : "", true);
                    process = null;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Replaces the receiver of the callbacks still to come from a run that is already going.
     */
    public void attachListener(CmdDataListener cmdBackListener) {
        listener = cmdBackListener;
    }

    private void closeSilent(Closeable b) {
        try {
            if (b != null) {
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends signal 2 (SIGINT) rather than destroying the process, so ping ends through its own
     * exit path. Does nothing when no process is held.
     */
    public void stop() {
        if (process != null) {
            try {
                int pid = getPid(process);
                android.os.Process.sendSignal(pid, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True from a successful start until the finally block of run clears the field.
     */
    public boolean isRunning() {
        return process != null;
    }

    /**
     * Reads the private pid field of the platform's Process class by reflection. Returns -1 when
     * the field is missing or cannot be read.
     */
    private int getPid(Process proc) {
        int id = -1;
        try {
            Field f = proc.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            id = f.getInt(proc);
            f.setAccessible(false);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return id;
    }
}

/*
 * Holds the mutable state of a ping run in one shared instance that the task writes into: the
 * running process and its timer, parsed counters and round-trip statistics, network type, and the
 * listener that receives output. isRunning reports whether a process is held, and killProcess
 * interrupts that process by its system pid.
 */
package ping.service;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Timer;

import app.ping2.NotificationResultCallback;

public final class PingState {
   public static final PingState shared;
   public Process process;
   public volatile int countdown;
   public Timer timer;
   public volatile NotificationResultCallback listener;
   public boolean timedOut;
   public int linesRead;
   public int transmitted;
   public int lost;
   public String ip;
   public double minRtt;
   public double avgRtt;
   public double maxRtt;
   public double mdev;
   public String networkType;
   public long startTime;

   static {
      PingState state = new PingState();
      state.countdown = 10;
      state.transmitted = 0;
      state.lost = 0;
      shared = state;
   }

   /**
    * Closes the reader if there is one; an IOException on close is printed and swallowed, so a
    * finally block can close several readers in turn.
    */
   public static void closeQuietly(Reader reader) {
      if (reader != null) {
         try {
            reader.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   public final boolean isRunning() {
      // Depends only on the process reference, not on the timedOut field.
      return this.process != null;
   }

   // sends SIGINT to the ping process so it prints its summary and exits
   public final void killProcess() {
      Process process = this.process;
      if (process != null) {
         try {
            int pid;
            try {
               // Reads the pid by reflection on the runtime's Process implementation; any failure,
               // including a missing field, leaves pid at -1 and no signal is sent.
               Field pidField = process.getClass().getDeclaredField("pid");
               pidField.setAccessible(true);
               pid = pidField.getInt(process);
               pidField.setAccessible(false);
            } catch (Throwable e) {
               e.printStackTrace();
               pid = -1;
            }
            if (pid > 0) {
               android.os.Process.sendSignal(pid, 2);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}

/*
 * Runs the system ping command in the background and streams its output line by line to the shared
 * state's listener, while parsing the target address, packet counts and round-trip statistics into
 * PingState.shared. The constructor fixes the command options. doInBackground resets the shared
 * state, detects the network type, starts the process and a one-second timer task, and then reads
 * until end of stream. On every exit path it stops the timer and process, records a history entry
 * when a setting allows, and delivers a closing message flagged true.
 */
package ping.service;

import api.PingApi;

import app.analytics.Analytics;
import app.history.CacheHolder;

import session.SessionData;

import timer.PingTimerTask;

import settings.LogSettings;


import emoji.EmojiMetadataParser;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import ru.melmemex.ping.core.utils.NetworkUtils;

import io.appmetrica.analytics.AppMetrica;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

import ru.melmemex.ping.PingApplication;
import ru.melmemex.ping.database.model.RoomHistory;
import ru.melmemex.ping.network.model.PingNetworkData;
import ru.melmemex.ping.R;

public final class PingTask extends AsyncTask<Object, Object, Object> {
   public final int count;
   public final int packetSize;
   public final int ttl;
   public final double interval;
   public final String host;
   /**
    * Every task uses the same PingState instance, so a new run overwrites the results of the
    * previous one.
    */
   public final PingState state = PingState.shared;

   public PingTask(int count, int packetSize, int ttl, double interval, String host) {
      this.count = count;
      this.packetSize = packetSize;
      this.ttl = ttl;
      this.interval = interval;
      this.host = host;
   }

   @Override
   public final Object doInBackground(Object... params) {
      LogSettings settings = LogSettings.instance;
      PingState state = this.state;
      // Resets the per-run results before the process starts; timedOut and listener are not
      // touched here.
      state.linesRead = 0;
      state.ip = "-";
      state.minRtt = 0.0;
      state.avgRtt = 0.0;
      state.maxRtt = 0.0;
      state.mdev = 0.0;
      state.lost = 0;
      state.transmitted = 0;
      state.startTime = System.currentTimeMillis();
      this.state.networkType = "no_data";
      PingApplication cellularContext = PingApplication.instance;
      // ConnectivityManager type 0 is mobile and type 1 is Wi-Fi; the Wi-Fi check runs second, so
      // it wins if both match, and with neither the value stays no_data.
      if (NetworkUtils.isNetworkAvailable(cellularContext)) {
         NetworkInfo info = NetworkUtils.getActiveNetworkInfo(cellularContext);
         if (info != null && info.isConnected() && info.getType() == 0) {
            this.state.networkType = "cellular";
         }
      }
      PingApplication wifiContext = PingApplication.instance;
      if (NetworkUtils.isNetworkAvailable(wifiContext)) {
         NetworkInfo info = NetworkUtils.getActiveNetworkInfo(wifiContext);
         if (info != null && info.isConnected() && info.getType() == 1) {
            this.state.networkType = "wifi";
         }
      }

      // With count 4, packetSize 56, ttl 64 and interval 1.0 the options become "ping  -U -v -n -c
      // 4 -s 56 -t 64 -i 1.0"; a count of 0 or less omits -c, so ping keeps running until it is
      // stopped.
      String base = count > 0 ? "ping  -U -v -n -c " + count + " " : "ping  -U -v -n ";
      String withSize = base + "-s " + this.packetSize + " ";
      String options = withSize + "-t " + ttl + " -i " + interval;
      String command = options + " " + this.host;
      try {
         System.out.println(command);
         // Splitting on runs of whitespace drops the empty token from the double space, and the
         // host is appended as one argument so it is never split.
         String[] optionArgs = options.trim().split("\\s+");
         String[] commandArgs = Arrays.copyOf(optionArgs, optionArgs.length + 1);
         commandArgs[optionArgs.length] = this.host;
         this.state.process = Runtime.getRuntime().exec(commandArgs);
      } catch (Exception e) {
         e.printStackTrace();
      }

      StringBuilder output = new StringBuilder();
      InputStreamReader reader = null;
      BufferedReader bufferedReader = null;
      try {
         // If exec failed and no process is held, this throws, and the outer catch prints the
         // error before the finally block runs.
         reader = new InputStreamReader(this.state.process.getInputStream());
         bufferedReader = new BufferedReader(reader);
         this.state.countdown = 10;
         this.state.timer = new Timer(true);
         // The timer runs on a daemon thread, fires the task at once and then every second until
         // the finally block cancels it.
         this.state.timer.schedule(new PingTimerTask(1, this), 0L, 1000L);
         int lineCount = 0;
         String line;
         while ((line = bufferedReader.readLine()) != null) {
            PingState current = this.state;
            current.linesRead++;
            current.countdown = 10;
            lineCount++;
            // keep the collected output bounded by dropping the oldest line
            if (lineCount > 5000) {
               output.delete(0, output.indexOf("\n", 0) + 1);
            }
            output.append(line);
            output.append("\n");
            if (line.startsWith("PING " + this.host + " (")) {
               String rest = line.substring(line.indexOf("(") + 1);
               this.state.ip = rest.substring(0, rest.indexOf(")"));
            }
            if (line.contains("min/avg/max")) {
               try {
                  // summary line: "... = min/avg/max/mdev ms"
                  String values = line.substring(line.indexOf(" = ") + 3);
                  // For "rtt min/avg/max/mdev = 0.5/1.2/3.0/0.4 ms" this yields 0.5, 1.2, 3.0 and
                  // 0.4; a parse failure is reported to analytics and ends parsing of this line
                  // only.
                  String[] rtt = values.substring(0, values.indexOf(" ms")).split("/");
                  this.state.minRtt = Double.parseDouble(rtt[0]);
                  this.state.avgRtt = Double.parseDouble(rtt[1]);
                  this.state.maxRtt = Double.parseDouble(rtt[2]);
                  this.state.mdev = Double.parseDouble(rtt[3]);
               } catch (Exception e) {
                  Analytics.reportError("Error on rtt extraction", e);
               }
            }
            if (line.contains("transmitted, ")) {
               try {
                  // For "4 packets transmitted, 3 received, 25% packet loss" transmitted is 4,
                  // received is 3, and lost becomes 1.
                  String[] parts = line.split(", ");
                  this.state.transmitted = Integer.parseInt(parts[0].split(" ")[0]);
                  int received = Integer.parseInt(parts[1].split(" ")[0]);
                  PingState counters = this.state;
                  counters.lost = counters.transmitted - received;
               } catch (Exception e) {
                  Analytics.reportError("Error on result extraction", e);
               }
            }
            // Each raw line is delivered with false; only the closing call in the finally block
            // passes true.
            this.state.listener.onResultDelivered(line, false);
         }
         // Only reached when the output stream ends without an exception.
         this.state.killProcess();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         PingState.closeQuietly(bufferedReader);
         PingState.closeQuietly(reader);
         // The timer and process are cleared here on every exit path, so isRunning() is false
         // afterwards.
         PingState finished = PingState.shared;
         Timer timer = finished.timer;
         if (timer != null) {
            timer.cancel();
            finished.timer = null;
         }
         Process process = finished.process;
         if (process != null) {
            process.destroy();
            finished.process = null;
         }
         // The history entry and network data are built only when setting 7 is enabled.
         if (settings.isEnabled(7)) {
            String error;
            boolean success;
            // Failure is recorded only when the run timed out and not a single line was
            // read.
            if (finished.timedOut && finished.linesRead == 0) {
               error = PingApplication.instance.getString(R.string.no_answer);
               success = false;
            } else {
               error = "-";
               success = true;
            }
            long endTime = System.currentTimeMillis();
            TelephonyManager telephonyManager = (TelephonyManager) PingApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "-";
            String log;
            // Drops the trailing newline; a buffer of two characters or fewer, including an empty
            // one, is logged as "-".
            if (output.length() > 2) {
               output.setLength(output.length() - 1);
               log = output.toString();
            } else {
               log = "-";
            }
            int transmitted = finished.transmitted;
            // Integer percentage rounded down, so 1 lost of 3 gives 33; with nothing transmitted
            // the loss is 0 and no division takes place.
            long lossPercent = transmitted > 0 ? finished.lost * 100 / transmitted : 0L;
            long startTime = finished.startTime;
            RoomHistory.Companion companion = RoomHistory.Companion;
            RoomHistory history = new RoomHistory(null, this.host, finished.ip, startTime, endTime, finished.transmitted,
                  finished.lost, lossPercent, finished.networkType, error, companion.formatDate(startTime),
                  companion.formatTime(finished.startTime), companion.formatDate(endTime),
                  companion.formatTime(endTime), finished.avgRtt, finished.minRtt, finished.maxRtt, finished.mdev,
                  success, operatorName, log);
            CacheHolder.instance.cache.insert(history);
            // Exceptions while gathering session and device data are reported to AppMetrica, so
            // they cannot skip the closing listener call below.
            try {
               PingApi api = ApiClient.api;
               SessionData session = EmojiMetadataParser.getSession();
               new PingNetworkData(session.id, Build.MODEL, Locale.getDefault().getDisplayLanguage(), "android",
                     Build.VERSION.RELEASE, NetworkUtils.getIpAddress(), this.host, finished.networkType, finished.minRtt,
                     finished.maxRtt, finished.avgRtt, finished.transmitted, finished.lost);
            } catch (Exception e) {
               AppMetrica.reportError("PingService send ping data error", e);
            }
         }
         PingState result = PingState.shared;
         // The unreachable message is used only when the run timed out without reading a single
         // line; otherwise an empty string is sent.
         result.listener.onResultDelivered(result.timedOut && result.linesRead == 0 ? "Destination host is unreachable!" : "", true);
      }
      return null;
   }
}

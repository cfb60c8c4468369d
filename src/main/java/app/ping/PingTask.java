/*
 * Runnable that does one of two jobs, chosen by the constructor used. Kind 0 runs with a Context
 * and a Completion: when the calling uid is the app's own, it marks the proxy notification as set
 * up in the messaging preferences and then sets or clears the notification delegate according to
 * the flag. Kind 1 takes one line of ping output for a PingFragment. It stops the History tab's
 * ping, records the line, and then either ends the run (on an unreachable host or when the flag is
 * set) or parses the reply's sequence and time into the fragment's packet and round-trip
 * statistics and refreshes the status notification. Both kinds read target and payload by cast, so
 * each must match its kind.
 */
package app.ping;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.notify.ChartEntries;
import app.notify.FontFileLoader;
import app.notify.NotificationHolder;
import app.notify.UiHelper;
import app.ping2.DelayedActionRunnable;
import app.ping2.PingFragment;
import app.ui.holder.Completion;
import callbacks.TaggedCallback;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import platform.NotificationDelegates;
import preferences.PingPreferences;
import services.SystemServices;
import settings.LogSettings;
import storage.MessagingPreferences;

import io.appmetrica.analytics.AppMetrica;

import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;
import ru.melmemex.ping.core.utils.BackgroundService;
import ru.melmemex.ping.core.utils.NetworkUtils;

public final class PingTask implements Runnable {
    /**
     * Holds the Context for kind 0 or the PingFragment for kind 1; run casts it to the type that
     * its kind expects.
     */
    public final Object target;
    /**
     * Set by the constructor: 0 for the Context one, 1 for the PingFragment one. run sends any
     * value other than 0 to the ping-line branch.
     */
    public final int kind;
    /**
     * Holds the Completion for kind 0 or the output line for kind 1.
     */
    public final Object payload;
    /**
     * For kind 0, true sets the delegate and false may clear it. For kind 1, true raises the
     * stored ping counter and ends the run after this line.
     */
    public final boolean fromUser;

    /**
     * Builds a kind 0 task.
     */
    public PingTask(Context context, boolean z, Completion completion) {
        this.kind = 0;
        this.target = context;
        this.payload = completion;
        this.fromUser = z;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.target;
                Completion completion = (Completion) this.payload;
                // The completion is signalled on every path, also when an error is thrown.
                try {
                    // Work is done only when the calling uid equals this app's uid. From any other
                    // caller only an error is logged, and the completion still fires.
                    if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        SharedPreferences.Editor edit = MessagingPreferences.get(context).edit();
                        edit.putBoolean("proxy_notification_initialized", true);
                        edit.apply();
                        NotificationManager notificationManager = (NotificationManager) SystemServices.notificationService(context);
                        // True installs the delegate. False clears it only if the current delegate
                        // is the Google Play services package, so any other delegate is left in
                        // place.
                        if (this.fromUser) {
                            NotificationDelegates.setGmsDelegate(notificationManager);
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            NotificationDelegates.clearDelegate(notificationManager);
                        }
                    } else {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    }
                } finally {
                    completion.complete(null);
                }
                return;
            default:
                String line = (String) this.payload;
                PingFragment pingFragment = (PingFragment) this.target;
                // If stopping the History tab's ping throws, the error is reported and the
                // line is dropped unprocessed.
                try {
                    FragmentActivity requireActivity = pingFragment.requireActivity();
                    // Only a MainActivity host has a History tab, and its ping is stopped only
                    // while that fragment is added.
                    if (requireActivity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) requireActivity;
                        Fragment fragment = mainActivity.historyFragment;
                        if (fragment != null && fragment.isAdded()) {
                            mainActivity.historyFragment.onStopPing();
                        }
                    }
                } catch (Exception e) {
                    Analytics.reportError("CmdDataListener error", e);
                    return;
                }
                LogSettings logSettings = LogSettings.instance;
                try {
                    // Setting 1 is read once, so every later check for this line uses the same
                    // value; it gates finishPing and the status notification.
                    boolean notificationsOn = logSettings.isEnabled(1);
                    // Blank or whitespace-only lines are neither stored nor written, but the
                    // output view is still refreshed.
                    if (!line.trim().equals("")) {
                        pingFragment.pingHistory.add(0, line);
                        pingFragment.outputWriter.append(line);
                    }
                    // Posting to the view queues the refresh on the UI thread instead of running
                    // it inside this call.
                    pingFragment.outputView.post(new DelayedActionRunnable(pingFragment, 1));
                    try {
                        int sequence;
                        if (this.fromUser) {
                            pingFragment.postOnUi(null);
                            PingPreferences pingPreferences = PingPreferences.instance;
                            // The stored count is read, raised by one and saved before the check.
                            // The block runs at count 3 and at every multiple of 10, except on
                            // devices whose manufacturer name contains "huawei": counts 3, 10 and
                            // 20 run it and 13 does not, while on such devices only 3 does.
                            int i = pingPreferences.preferences.getInt("pings_count", 0) + 1;
                            SharedPreferences.Editor edit2 = pingPreferences.preferences.edit();
                            edit2.putInt("pings_count", i);
                            edit2.apply();
                            if (i == 3 || (i % 10 == 0 && !Build.MANUFACTURER.toLowerCase().contains("huawei"))) {
                                try {
                                    // The application context is preferred, with the activity used
                                    // when it is null. Any error here is only logged, so the line
                                    // is still processed.
                                    Context requireActivity2 = pingFragment.requireActivity();
                                    Context applicationContext = requireActivity2.getApplicationContext();
                                    if (applicationContext != null) {
                                        requireActivity2 = applicationContext;
                                    }
                                    com.google.android.play.core.review.b_2 reviewManager = new com.google.android.play.core.review.b_2(new com.google.android.play.core.review.d_2(requireActivity2));
                                    reviewManager.b().addOnCompleteListener(new TaggedCallback(pingFragment, 14, reviewManager));
                                } catch (Exception e2) {
                                    Log.e("PingFragment", "Review Exception", e2);
                                }
                            }
                        }
                        // An unreachable-host line or a set flag ends the run. It re-enables the
                        // host field, stops the background service, resets the button to the send
                        // label and restarts the loading animation.
                        if ("Destination host is unreachable!".equals(line) || this.fromUser) {
                            pingFragment.hostInput.setEnabled(true);
                            pingFragment.appContext.stopService(new Intent(pingFragment.appContext, BackgroundService.class));
                            // The hide animation runs only when the button shows something other
                            // than the send label.
                            if (!pingFragment.pingButton.getText().toString().equals(pingFragment.getText(R.string.action_send_ping))) {
                                pingFragment.animateHideButton(R.string.action_send_ping);
                            }
                            Context fragmentContext = pingFragment.getContext();
                            if (fragmentContext != null) {
                                AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(fragmentContext, R.drawable.loading_icon_1);
                                pingFragment.loadingDrawable = drawable;
                                if (drawable != null) {
                                    pingFragment.iconView.setImageDrawable(drawable);
                                    pingFragment.loadingDrawable.start();
                                }
                            }
                            if (notificationsOn) {
                                pingFragment.finishPing();
                            }
                            if (!NetworkUtils.isNetworkAvailable(pingFragment.getContext())) {
                                pingFragment.outputWriter.append(pingFragment.getString(R.string.toast_root_access_again));
                                return;
                            }
                            return;
                        } else if (!line.toLowerCase().startsWith("ping")) {
                            // A positive result is counted as a reply. Zero or below skips this
                            // block and goes to the check after it.
                            sequence = FontFileLoader.parseSequence(line);
                            if (sequence > 0) {
                                // The change is measured against the highest sequence number so
                                // far, stored in lastSequence. A change of 1 adds only to
                                // sentPackets. A larger change counts the skipped numbers as lost,
                                // so going from 5 to 8 sends 3 and loses 2; a repeated or late
                                // number adds 0.
                                int step = sequence - pingFragment.lastSequence;
                                if (step == 1) {
                                    pingFragment.sentPackets++;
                                } else if (step > 1) {
                                    pingFragment.lostPackets += step - 1;
                                    pingFragment.sentPackets += step;
                                }
                                // A line without "time=" still counts toward the packet totals but
                                // adds no round-trip sample.
                                if (line.contains("time=")) {
                                    try {
                                        // Example: "time=12.3 ms (DUP!)" becomes "12.3 ms (DUP!)"
                                        // after the cut, then "12.3 (DUP!)" once " ms" is dropped,
                                        // and "12.3" once the duplicate mark is removed below.
                                        String replace = line.substring(line.indexOf("time=")).substring(5).replace(" ms", "");
                                        double parseDouble = Double.parseDouble(replace.contains(" (DUP!)") ? replace.replace(" (DUP!)", "") : replace);
                                        // Each sample goes into the shared chart entries as a
                                        // float and into the running sum.
                                        ChartEntries.instance.addEntry((float) parseDouble);
                                        pingFragment.rttSum += parseDouble;
                                        double d = pingFragment.rttMin;
                                        // A rttMin of 0 means no sample yet, so the first value
                                        // seeds both rttMin and rttMax. After that, rttMax
                                        // keeps the largest value seen.
                                        if (d == 0.0d) {
                                            pingFragment.rttMin = parseDouble;
                                            pingFragment.rttMax = parseDouble;
                                        } else {
                                            if (parseDouble < d) {
                                                pingFragment.rttMin = parseDouble;
                                            }
                                            if (parseDouble > pingFragment.rttMax) {
                                                pingFragment.rttMax = parseDouble;
                                            }
                                        }
                                        // The mean is the sum of all times divided by the replies,
                                        // sentPackets less the lost ones.
                                        pingFragment.rttMean = pingFragment.rttSum / (pingFragment.sentPackets - pingFragment.lostPackets);
                                    } catch (Exception e3) {
                                        // A time that fails to parse is reported and skipped, and
                                        // the sequence still advances below.
                                        Analytics.reportError("Error on parse time from ping", e3);
                                    }
                                }
                                // The highest sequence number becomes the base for the next line.
                                pingFragment.lastSequence = Math.max(sequence, pingFragment.lastSequence);
                                // The status notification is refreshed only when setting 1 is on.
                                if (notificationsOn) {
                                    Context appContext = pingFragment.appContext;
                                    String host = PingPreferences.instance.getLastHost();
                                    int sent = pingFragment.sentPackets;
                                    int lost = pingFragment.lostPackets;
                                    double min = pingFragment.rttMin;
                                    double mean = pingFragment.rttMean;
                                    double max = pingFragment.rttMax;
                                    Notification build;
                                    // With no packets sent, no notification is built.
                                    if (sent > 0) {
                                        try {
                                            // Uses a low-importance channel. A second view, built
                                            // with its last flag true, is passed only when setting
                                            // 2 is on; otherwise null is passed.
                                            build = UiHelper.buildNotification(appContext, 1, true, NotificationManager.IMPORTANCE_LOW, "productivity", R.string.channel_name, R.string.channel_description,
                                                    UiHelper.buildStatusViews(appContext, host, sent, lost, min, mean, max, false, false),
                                                    logSettings.isEnabled(2) ? UiHelper.buildStatusViews(appContext, host, sent, lost, min, mean, max, false, true) : null);
                                        } catch (Exception e22) {
                                            // A build error is reported and leaves no
                                            // notification.
                                            AppMetrica.reportError("\u041e\u0448\u0438\u0431\u043a\u0430 \u0432 showPingNotification", e22);
                                            build = null;
                                        }
                                    } else {
                                        build = null;
                                    }
                                    // The holder always takes the latest result, null included.
                                    NotificationHolder.instance.notification = build;
                                    // The service keeps the run in the foreground with this notification.
                                    if (build != null) {
                                        ContextCompat.startForegroundService(appContext, new Intent(appContext, BackgroundService.class));
                                    }
                                }
                                return;
                            }
                            // A non-positive sequence other than -100 ends the run when setting 1
                            // is on. With -100, or with the setting off, the line is ignored.
                            if (notificationsOn && sequence != -100) {
                                pingFragment.finishPing();
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e5) {
                        // Errors after the line is recorded are reported under the same tag as the
                        // outer handler, and the rest of the line is dropped.
                        Analytics.reportError("CmdDataListener error", e5);
                        return;
                    }
                } catch (Exception e6) {
                    Analytics.reportError("CmdDataListener error", e6);
                    return;
                }
        }
    }

    /**
     * Builds a kind 1 task for one output line.
     */
    public PingTask(PingFragment pingFragment, String line, boolean z) {
        this.kind = 1;
        this.target = pingFragment;
        this.payload = line;
        this.fromUser = z;
    }
}

package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ping2.PingFragment;
import app.ping2.PingRunTest;
import settings.SettingKeys;
import preferences.PingPreferences;
import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;
import ru.melmemex.ping.core.utils.BackgroundService;
import settings.LogSettings;

/**
 * The notifications of a run of 127.0.0.1 with notifications on, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Used both to reach the notification service and to inflate RemoteViews for reading.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    private MainActivity activity;
    private PingFragment fragment;

    @Before
    public void start() {
        // Clearing the cached host keeps a host left by an earlier test out of the fresh input
        // field.
        PingPreferences.instance.cachedHost = null;
        // count position 2 is 5 pings; 0.2 s apart
        LogSettings.instance.preferences.edit().putInt("pings_count", 2).putString(SettingKeys.keyOf(8), "0.2")
                .putBoolean(SettingKeys.keyOf(1), true).putBoolean(SettingKeys.keyOf(2), true).apply();
        // Flags 1 and 2 are the keys the Info tab's notification and alert switches write, as
        // InfoTabTest shows.
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = activity.pingFragment;
        fragment.hostInput.setText("127.0.0.1");
    }

    /**
     * Inflates the RemoteViews into a throwaway FrameLayout and reads the text the user would see.
     */
    private String text(RemoteViews views, int id) {
        return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    @Test
    public void runShowsOngoingNotificationInTheForegroundAndItsStopEndsTheRun() throws Exception {
        // Replaces the count position set in start. The run is then ended by the notification's
        // stop control, not left to finish.
        LogSettings.instance.preferences.edit().putInt("pings_count", 0).apply();
        fragment.pingButton.performClick();
        // Waiting for the second reply means round-trip times exist, so the stats line holds
        // numbers.
        PingRunTest.waitFor(() -> fragment.outputView.getText().toString().contains("icmp_seq=2"));

        Notification ongoing = notifications.getNotification(1);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Loopback loses nothing, so the share is 0%. The next assertion expects a minimum below
        // one millisecond.
        assertTrue(text(ongoing.contentView, R.id.notification_progress).endsWith("127.0.0.1 (0% lost)"));
        assertTrue(text(ongoing.contentView, R.id.notification_stats).startsWith("min/avg/max: 0."));
        assertEquals(R.layout.notification_chart, ongoing.bigContentView.getLayoutId());
        ImageView chart = ongoing.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_chart);
        assertNotNull(chart.getDrawable());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        // Building the started service and running startCommand shows that it goes to the
        // foreground with the very Notification object NotificationHolder keeps.
        BackgroundService foreground = Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get();
        assertSame(NotificationHolder.instance.notification, shadowOf(foreground).getLastForegroundNotification());

        // turning notifications off in Info removes it; its stop control still ends the run
        View stop = ongoing.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_stop);
        activity.findViewById(R.id.nav_info).performClick();
        PingRunTest.idle(100);
        activity.findViewById(R.id.notify_in_background_option).performClick();
        assertNull(notifications.getNotification(1));
        stop.performClick();
        PingRunTest.waitFor(() -> fragment.hostInput.isEnabled());
        // Stopping brings no notification back, and the input is enabled again only once the run
        // has ended and the service has been stopped.
        assertNull(notifications.getNotification(1));
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void resultIsShownOnceAtTheEndAndNothingWithNotificationsOff() throws Exception {
        fragment.pingButton.performClick();
        PingRunTest.waitFor(() -> fragment.hostInput.isEnabled());
        // A run that ends by itself leaves no ongoing notification, only the result under id 2.
        assertNull(notifications.getNotification(1));
        Notification result = notifications.getNotification(2);
        assertEquals("Ping finished", text(result.contentView, R.id.notification_title));
        assertTrue(text(result.contentView, R.id.notification_progress).endsWith("127.0.0.1"));
        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();
        // After the run has finished, a second finishPing posts nothing because the fragment's
        // finishing field guards it. That is why the next step clears the field.
        fragment.finishPing();
        assertEquals(0, notifications.size());
        // 4 sent, 1 lost: the average is over the 3 replies
        fragment.finishing = false;
        fragment.sentPackets = 4;
        fragment.lostPackets = 1;
        // 4 sent minus 1 lost leaves 3 replies, and a sum of 9 over 3 gives the 3.00 average.
        fragment.rttSum = 9;
        fragment.finishPing();
        assertTrue(text(notifications.getNotification(2).contentView, R.id.notification_stats).contains("/3.00/"));
        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancelAll();

        // With flag 1 off, a whole run posts nothing and never starts the background service.
        LogSettings.instance.setFlag(1, false);
        // Clears the services started by earlier runs so the null check sees only this run.
        shadowOf(app).clearStartedServices();
        fragment.pingButton.performClick();
        PingRunTest.waitFor(() -> fragment.hostInput.isEnabled());
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void lostShareAndLayoutFollowTheRunAndNightMode() {
        // Host "h" with 3 sent and 1 lost gives 1/3, shown as 33%. The text starts with a no-break
        // space.
        RemoteViews running = UiHelper.buildStatusViews(app, "h", 3, 1, 1, 2, 3, false, false);
        assertEquals(R.layout.notification_status, running.getLayoutId());
        assertEquals("\u00a0h (33% lost)", text(running, R.id.notification_progress));
        assertEquals("min/avg/max: 1.00/2.00/3.00 ms", text(running, R.id.notification_stats));
        // With both trailing flags true, the same numbers keep the day layout but the progress
        // text loses its lost share.
        RemoteViews finished = UiHelper.buildStatusViews(app, "h", 3, 1, 1, 2, 3, true, true);
        assertEquals(R.layout.notification_status, finished.getLayoutId());
        assertEquals("\u00a0h", text(finished, R.id.notification_progress));
        // The night qualifier switches the same call to the night layout.
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(R.layout.notification_status_night, UiHelper.buildStatusViews(app, "h", 3, 1, 1, 2, 3, false, false).getLayoutId());
    }
}

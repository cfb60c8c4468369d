/*
 * Drives the screens reached from a stored ping record under Robolectric: the tapped history row,
 * the ad page, the details screen with its charts, menu and share text, and the raw-output screen.
 * Records are built and written with HistoryTest's helpers. waitFor and idle then let background
 * loads and the main looper settle before any view is read. Each screen is started with an Intent
 * carrying the stored id under "key_history" or "source_history_key", so the id that store returns
 * must be passed on unchanged. The last test checks reply-time parsing on a RoomHistory directly,
 * with no screen.
 */
package app.history;

import static app.history.HistoryTest.dao;
import static app.history.HistoryTest.idle;
import static app.history.HistoryTest.record;
import static app.history.HistoryTest.store;
import static app.history.HistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ads.FullScreenAd;
import app.ping2.ServiceBinding;
import history.HistoryViewHolder;
import preferences.PingPreferences;
import ru.melmemex.ping.CanBeAdActivity;
import ru.melmemex.ping.DetailActivity;
import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;
import ru.melmemex.ping.SourcePingActivity;
import ru.melmemex.ping.database.PingRoomDatabase;
import ru.melmemex.ping.database.model.RoomHistory;
import settings.LogSettings;

/**
 * The screens a stored run opens: the ad page, its details and its raw output.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {
    /**
     * Three reply lines with times 1.0, 2.5 and 1.25 ms, then a blank line and a statistics
     * header. Tests store it as a record's raw text, and its times feed the reply chart and the
     * parsing test.
     */
    private static final String OUTPUT = "PING 127.0.0.1 (127.0.0.1) 56(84) bytes of data.\n"
            + "64 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=1.0 ms\n"
            + "64 bytes from 127.0.0.1: icmp_seq=2 ttl=64 time=2.5 ms\n"
            + "64 bytes from 127.0.0.1: icmp_seq=3 ttl=64 time=1.25 ms\n\n"
            + "--- 127.0.0.1 ping statistics ---";

    /**
     * Reads a TextView's current text by id. The cast throws ClassCastException if the id names a
     * view of another type.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARowOpensItsDetailsFirstThroughTheAdPage() throws Exception {
        // Flag 7 is the one the Info tab's history switch writes, and turning it on makes the
        // History tab visible, as InfoTabTest shows.
        LogSettings.instance.setFlag(7, true);
        // store returns one id per record, in argument order, so index 0 is the only record here.
        int id = store(record("a.example", true))[0];
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(2131361853).performClick();
        // The tab's adapter and presenter are filled asynchronously after the click, so the poll
        // below waits until both exist before the list is queried.
        ServiceBinding tab = main.historyFragment;
        waitFor(() -> tab.adapter != null && tab.adapter.presenter != null);
        // The extra 500 ms lets the list lay out its rows. Without that layout,
        // findViewHolderForAdapterPosition can return null and the row below would be null.
        idle(500);
        HistoryViewHolder row = (HistoryViewHolder) tab.list.findViewHolderForAdapterPosition(0);

        // ads on: the first tap shows the ad page, later ones the interstitial and then the details
        row.container.performClick();
        // getNextStartedActivity removes the intent it returns, so every later call sees only
        // activities started after this one.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CanBeAdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getIntExtra("key_history", 0));
        row.container.performClick();
        // The second tap with ads on goes through the interstitial loader, so its display count
        // rises to exactly one before the details start.
        assertEquals(1, tab.adLoader.shows);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getIntExtra("key_history", 0));

        // the page's controls each lead on to the details
        for (int control : new int[] {R.id.close_button, R.id.buy_button, R.id.show_ad_button}) {
            // Each control gets a fresh activity built from the same page intent, because clicking
            // any control finishes the activity it belongs to.
            CanBeAdActivity pageActivity = Robolectric.buildActivity(CanBeAdActivity.class, page).setup().get();
            pageActivity.findViewById(control).performClick();
            assertEquals(id, shadowOf(pageActivity).getNextStartedActivity().getIntExtra("key_history", 0));
            assertTrue(pageActivity.isFinishing());
        }

        // once ads are removed the tap opens the details again
        PingPreferences.instance.preferences.edit().putBoolean("ads_enabled", false).apply();
        row.container.performClick();
        assertEquals(DetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowTheRunItsChartsAndMenu() throws Exception {
        RoomHistory cellular = record("cell.example", true);
        cellular.setType("cellular");
        cellular.setCarrierName("Carrier One");
        cellular.setSourcePing(OUTPUT);
        // ids[2] is the cellular run, the third record stored. The failed run stored before it is
        // what leaves the average chart with two bars.
        int[] ids = store(record("old.example", true), record("failed.example", false), cellular);
        Intent intent = new Intent().putExtra("key_history", ids[2]);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The record loads off the main thread, so the test polls for it and then idles so the
        // loaded values are bound into the views.
        waitFor(() -> activity.getHistory() != null);
        idle(100);

        assertEquals("cell.example", activity.binding.toolbar.getTitle().toString());
        assertEquals("2023-11-14 22:13:20", text(activity, R.id.date_time));
        assertEquals("127.0.0.1", text(activity, R.id.ip_address));
        // Min/avg/max and sent/lost come from the values record() sets, not from OUTPUT, whose
        // replies would average about 1.58. One lost out of three sent shows as 33%.
        assertEquals("1.0 / 1.5 / 2.0", text(activity, R.id.min_avg_max));
        assertEquals("3 / 1 / 33%", text(activity, R.id.sent_lost));
        // The stored type "cellular" is displayed as "Cellular". With a carrier name set, the
        // carrier label is visible; the no-answer test shows it GONE.
        assertEquals("Cellular", text(activity, R.id.connection_type));
        assertEquals("Carrier One", text(activity, R.id.carrier_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carrier_label).getVisibility());

        // The three replies sit at x 2, 3 and 4, and the middle bar carries OUTPUT's 2.5 ms reply.
        BarDataSet replies = activity.binding.currentPingChart.b.b(0);
        assertEquals(Arrays.asList(2f, 3f, 4f), Arrays.asList(replies.o.get(0).x, replies.o.get(1).x, replies.o.get(2).x));
        assertEquals(2.5f, replies.o.get(1).y, 0f);
        // the failed run has no average and no bar; this run is the second bar
        BarDataSet averages = activity.binding.avgChart.b.b(0);
        assertEquals(2, averages.o.size());
        assertEquals(2f, activity.binding.avgChart.highlight.x, 0f);

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Lines end in CRLF, and only this text adds "ms" after min/avg/max. The internet time is
        // three seconds after the local date and time.
        assertEquals("Host: cell.example\r\nIP: 127.0.0.1\r\nMin/avg/max: 1.0 / 1.5 / 2.0 ms\r\n"
                + "Lost packets: 3 / 1 / 33%\r\nConnection: Cellular\r\n"
                + "Date and time: 2023-11-14 22:13:20\r\nInternet time: 2023-11-14 22:13:23",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_source_ping);
        Intent source = shadowOf(activity).getNextStartedActivity();
        assertEquals(SourcePingActivity.class.getName(), source.getComponent().getClassName());
        // The raw-output screen takes the same id but under its own key, "source_history_key".
        assertEquals(ids[2], source.getIntExtra("source_history_key", 0));

        // Up navigation finishes the details activity instead of starting another screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRunWithoutAnswersSharesItsNoDataSummary() throws Exception {
        // A run stored as failed has no reply times, so the share text drops the IP, min/avg/max
        // and connection lines for the no-data wording.
        int id = store(record("failed.example", false))[0];
        Intent intent = new Intent().putExtra("key_history", id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> activity.getHistory() != null);
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.carrier_label).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals("Host: failed.example\r\nAnswer time: No data\r\nThe host could not be reached\r\n",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rawOutputIsShownSharedAndSavedThroughTheFileProvider() throws Exception {
        RoomHistory run = record("raw.example", true);
        run.setSourcePing(OUTPUT);
        // The intent names id 1 before anything is stored. The test relies on the first insert
        // into the empty database getting that id.
        Intent intent = new Intent().putExtra("source_history_key", 1);
        SourcePingActivity activity;
        // the record loads once the database is free; until then the menu does nothing
        PingRoomDatabase database = (PingRoomDatabase) CacheHolder.instance.cache.database;
        // The insert happens inside the block, so the record exists by the time the lock is
        // released and the screen's load can go on.
        synchronized (database) {
            activity = Robolectric.buildActivity(SourcePingActivity.class, intent).setup().get();
            shadowOf(activity).clickMenuItem(R.id.menu_share);
            shadowOf(activity).clickMenuItem(R.id.menu_save);
            // With no record loaded yet, neither share nor save starts any activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
            dao(() -> {
                new PingDao(database).insert(run);
                return null;
            });
        }
        // After the lock is released the screen loads the record on its own, so the test polls for
        // it instead of restarting the activity.
        waitFor(() -> activity.history != null);
        idle(100);
        assertEquals("raw.example", activity.getSupportActionBar().getTitle().toString());
        assertEquals(OUTPUT, text(activity, R.id.ping_answer));

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals(OUTPUT, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The saved file is named from the host, an underscore, the record's time in milliseconds
        // and ".txt", and lives in the app's files directory.
        File file = new File(activity.getFilesDir(), "raw.example_1700000003000.txt");
        assertEquals(OUTPUT, new String(Files.readAllBytes(file.toPath())));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT. The file travels as an
        // EXTRA_STREAM content URI whose authority is the app's file provider.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ru.melmemex.ping.fileprovider", uri.getAuthority());
    }

    @Test
    public void replyTimesComeFromTheReplyLinesUpToABrokenOne() {
        RoomHistory run = record("t.example", true);
        run.setSourcePing(OUTPUT);
        // Times are read from the reply lines in order. The blank line and the statistics line add
        // nothing.
        assertEquals(Arrays.asList(1.0, 2.5, 1.25), run.getSourceTimings());
        // The second reply's time is not a number, so parsing stops there: only 4.0 is kept and
        // the third line's 5.0 is never read.
        run.setSourcePing("64 bytes from a: icmp_seq=1 time=4.0 ms\n64 bytes from a: icmp_seq=2 time=x ms\n"
                + "64 bytes from a: icmp_seq=3 time=5.0 ms");
        assertEquals(Arrays.asList(4.0), run.getSourceTimings());
    }
}

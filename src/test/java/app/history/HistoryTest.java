package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.ping2.ServiceBinding;
import settings.SettingKeys;
import history.HistoryAdapter;
import history.HistoryViewHolder;
import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.database.PingRoomDatabase;
import ru.melmemex.ping.database.model.RoomHistory;
import settings.LogSettings;

/**
 * Runs stored in the history database and the History tab that lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity activity;

    @Before
    public void start() {
        // count position 1 is 3 pings, 0.2 s apart
        LogSettings.instance.preferences.edit().putInt("pings_count", 1)
                .putString(SettingKeys.keyOf(8), "0.2").apply();
        LogSettings.instance.setFlag(7, true);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            idle(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The DAO refuses the main thread, which is the test's. */
    static <T> T dao(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    static PingDao pingDao() {
        return ((PingRoomDatabase) CacheHolder.instance.cache.database).pingDao();
    }

    static List<RoomHistory> stored() throws Exception {
        return dao(() -> pingDao().getAll());
    }

    /** Stores the records in this order; gives every stored id, oldest first. */
    static int[] store(RoomHistory... records) throws Exception {
        return dao(() -> {
            for (RoomHistory record : records) pingDao().insert(record);
            return pingDao().getAll().stream().mapToInt(RoomHistory::getId).sorted().toArray();
        });
    }

    private static int storedCount() {
        try {
            return stored().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static RoomHistory record(String host, boolean success) {
        return new RoomHistory(null, host, "127.0.0.1", 1700000000000L, 1700000003000L, 3, 1, 33, "wifi",
                success ? "-" : "Destination host is unreachable!", "2023-11-14", "22:13:20", "2023-11-14",
                "22:13:23", success ? 1.5 : 0.0, 1.0, 2.0, 0.5, success, "-",
                "64 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=1.0 ms");
    }

    private void ping(String host) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pingFragment.hostInput.setText(host);
        activity.pingFragment.pingButton.performClick();
        idle(500);
        waitFor(() -> activity.pingFragment.hostInput.isEnabled());
    }

    private ServiceBinding openHistoryTab() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(2131361853).performClick();
        idle(500);
        ServiceBinding tab = activity.historyFragment;
        waitFor(() -> tab.adapter != null && tab.adapter.presenter != null);
        idle(500);
        return tab;
    }

    private static HistoryViewHolder row(ServiceBinding tab, int position) {
        return (HistoryViewHolder) tab.list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void savesEachFinishedRunOnlyWhileSavingIsOn() throws Exception {
        ping("127.0.0.1");
        waitFor(() -> storedCount() == 1);
        RoomHistory run = stored().get(0);
        assertEquals("127.0.0.1", run.getHost());
        assertEquals("127.0.0.1", run.getIp());
        assertEquals(3, run.getPacketSent());
        assertEquals(0, run.getPacketLost());
        assertEquals(0, run.getLostPercent());
        assertTrue(run.getSuccess());
        assertTrue(run.getMinAnswerTime() > 0 && run.getMinAnswerTime() <= run.getAvgAnswerTime());
        assertTrue(run.getAvgAnswerTime() <= run.getMaxAnswerTime());
        assertTrue(run.getStarted() <= run.getEnded());
        assertEquals(RoomHistory.Companion.formatDate(run.getStarted()), run.getStartedDate());
        assertEquals(RoomHistory.Companion.formatTime(run.getEnded()), run.getEndedTime());
        assertEquals(3, run.getSourceTimings().size());
        assertTrue(run.getSourcePing().endsWith(" ms"));

        LogSettings.instance.setFlag(7, false);
        ping("127.0.0.1");
        // history writes run one at a time: once this one has run, any write of the run has too
        CountDownLatch queued = new CountDownLatch(1);
        CacheHolder.instance.cache.post(queued::countDown);
        queued.await();
        assertEquals(1, stored().size());
        assertFalse(activity.bottomNav.getMenu().findItem(2131361853).isVisible());
    }

    @Test
    public void listsRunsAndFollowsNewOnes() throws Exception {
        store(record("failed.example", false), record("ok.example", true));
        ServiceBinding tab = openHistoryTab();

        HistoryViewHolder ok = row(tab, 0);
        assertEquals("ok.example", ok.hostText.getText().toString());
        assertEquals("2023-11-14 22:13:20", ok.dateText.getText().toString());
        assertEquals("127.0.0.1", ok.ipText.getText().toString());
        assertEquals("Average time: 1.5 ms", ok.infoText.getText().toString());
        assertEquals("Loss: 33%", ok.latencyText.getText().toString());
        HistoryViewHolder failed = row(tab, 1);
        assertEquals("Destination host is unreachable!", failed.infoText.getText().toString());
        assertEquals(View.INVISIBLE, failed.ipText.getVisibility());
        assertEquals(View.INVISIBLE, failed.latencyText.getVisibility());

        // a run saved while the tab is shown comes in on top
        CacheHolder.instance.cache.insert(record("new.example", true));
        waitFor(() -> tab.histories.size() == 3);
        idle(500);
        assertEquals("new.example", row(tab, 0).hostText.getText().toString());

        // and all of it is there after the app starts again
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(3, openHistoryTab().adapter.getItemCount());
    }

    @Test
    public void swipeDeleteUndoAndClear() throws Exception {
        store(record("a.example", true), record("b.example", true));
        ServiceBinding tab = openHistoryTab();
        HistoryAdapter adapter = tab.adapter;

        // swiping the top row to the right shows its first action, which deletes it
        HistoryViewHolder top = row(tab, 0);
        View swipe = top.itemView;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {10, 150, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], xs[i], 10, 0));
        }
        assertTrue(top.container.getTranslationX() > 0);
        assertEquals(swipe, adapter.swipeLayout);
        top.firstActionLayout.performClick();
        idle(100);
        assertEquals(1, adapter.getItemCount());
        assertEquals(0f, top.container.getTranslationX(), 0f);
        waitFor(() -> storedCount() == 1);

        SnackbarContentLayout bar = (SnackbarContentLayout) adapter.snackbar.view.getChildAt(0);
        assertEquals("Record deleted", bar.getMessageView().getText().toString());
        Button undo = bar.getActionView();
        assertEquals("Undo", undo.getText().toString());
        undo.performClick();
        assertEquals("b.example", ((RoomHistory) tab.histories.get(0)).getHost());
        waitFor(() -> storedCount() == 2);

        // the next delete's snackbar goes by itself
        row(tab, 1).secondActionLayout.performClick();
        idle(100);
        assertEquals(1, adapter.getItemCount());
        idle(4000);
        assertNull(adapter.snackbar);

        ((ViewGroup) tab.list.getParent()).getChildAt(0).performClick();
        waitFor(() -> tab.histories.isEmpty());
        assertEquals(0, stored().size());
        assertEquals(View.VISIBLE, tab.emptyText.getVisibility());
    }

    @Test
    public void mapsEveryColumnBackFromTheCursor() throws Exception {
        RoomHistory saved = record("map.example", false);
        saved.setType("cellular");
        saved.setCarrierName("Carrier");
        List<RoomHistory> all = dao(() -> {
            pingDao().insert(saved);
            pingDao().insert(record("second.example", true));
            return pingDao().getAll();
        });
        RoomHistory loaded = all.get(1);
        assertEquals(saved.toString().replace("id=null", "id=" + loaded.getId()), loaded.toString());
        assertEquals(loaded, dao(() -> pingDao().getById(loaded.getId())));
        assertEquals(null, dao(() -> pingDao().getById(999)));
    }
}

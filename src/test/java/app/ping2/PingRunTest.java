/*
 * Drives the Ping tab of a Robolectric-built MainActivity through real ping runs to the loopback
 * address. It checks the printed output, the counters kept both in the fragment and in
 * PingState.shared, sharing, host clean-up and the timeout timer. Before each test, start() writes
 * the count, packet size and interval settings and clears the cached host, then builds the
 * activity, so every screen reads the same setup. Replies come from a separate process, so waitFor
 * alternates real sleeps with main-looper time until the UI reaches the wanted state.
 * PingState.shared and the preference singletons last for the whole JVM, so tests reset the fields
 * they rely on.
 */
package app.ping2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.notify.FontFileLoader;
import settings.SettingKeys;
import ping.service.PingState;
import ping.service.PingTask;
import preferences.PingPreferences;
import ru.melmemex.ping.MainActivity;
import settings.LogSettings;
import timer.PingTimerTask;

/**
 * The Ping tab as a user drives it against 127.0.0.1, and the rules the run rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PingRunTest {
    private MainActivity activity;
    private PingFragment fragment;

    @Before
    public void start() {
        // PingPreferences.instance keeps its cachedHost across tests in this JVM; clearing it is
        // what lets the default-host test find PingPreferences.defaultHost in a fresh screen.
        PingPreferences.instance.cachedHost = null;
        // count position 1 is 3 pings; 0.2 s apart
        LogSettings.instance.preferences.edit().putInt("pings_count", 1).putInt("packet_size", 100)
                .putString(SettingKeys.keyOf(8), "0.2").apply();
        // apply() changes the in-memory preferences before it returns, so the activity built here
        // already sees the count, size and interval written above.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = activity.pingFragment;
        // Runs whatever the activity posted during setup, up to 100 ms of looper time ahead.
        idle(100);
    }

    /**
     * Advances the main looper's clock by ms and runs every task falling due in that span, delayed
     * posts included; no real time passes.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for up to 15 s of real time. Each pass sleeps 30 ms so the ping process and other
     * threads can move on, then runs 30 ms of main-looper tasks so their posted results reach the
     * views. A condition that turns true after about 600 ms passes in some 20 rounds; one still
     * false at the deadline fails the assertion.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            idle(30);
        }
        assertTrue(condition.getAsBoolean());
        // Runs a further second of queued main-looper work, such as updates posted just as a run
        // ends, before the caller's next assertion.
        idle(1000);
    }

    private String output() {
        return fragment.outputView.getText().toString();
    }

    /**
     * The host field stays disabled while a run is active (see the first test), so its re-enabling
     * marks the end of the run.
     */
    private void ping(String host) throws InterruptedException {
        fragment.hostInput.setText(host);
        fragment.pingButton.performClick();
        waitFor(() -> fragment.hostInput.isEnabled());
    }

    @Test
    public void pingsLoopbackWithTheInfoSettingsAndSharesTheLastLines() throws Exception {
        fragment.hostInput.setText("127.0.0.1");
        fragment.pingButton.performClick();
        // Checked before any idling: the click itself disables the field.
        assertFalse(fragment.hostInput.isEnabled());
        // A second of looper time lets the button switch its label to Stop.
        idle(1000);
        assertEquals("Stop", fragment.pingButton.getText().toString());
        waitFor(() -> fragment.hostInput.isEnabled());

        // 100 is the packet_size from start(); the 128 that ping prints adds the 28 bytes of IPv4
        // and ICMP headers.
        assertTrue(output().contains("PING 127.0.0.1 (127.0.0.1) 100(128) bytes of data."));
        // Counts occurrences. Each marker is followed by more text, so n markers split the output
        // into n + 1 pieces, and three replies give 4 - 1 = 3.
        assertEquals(3, output().split("icmp_seq=").length - 1);
        assertEquals("Ping", fragment.pingButton.getText().toString());
        assertFalse(PingState.shared.isRunning());
        // summary and counters kept for the notification and the history
        PingState state = PingState.shared;
        assertEquals("127.0.0.1", state.ip);
        assertEquals(3, state.transmitted);
        assertEquals(0, state.lost);
        assertTrue(state.minRtt > 0 && state.minRtt <= state.avgRtt && state.avgRtt <= state.maxRtt);
        // The fragment keeps its own counters beside PingState, and both must agree on three sent
        // and none lost.
        assertEquals(3, fragment.sentPackets);
        assertEquals(0, fragment.lostPackets);
        assertTrue(fragment.rttMin > 0 && fragment.rttMin <= fragment.rttMax);

        // A long press shares the output. The shared text ends its lines with CRLF, while the view
        // itself uses bare LF (see the endless-run test), so the two are split differently.
        fragment.outputView.performLongClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String[] lines = share.getStringExtra(Intent.EXTRA_TEXT).split("\r\n");
        // The shared text starts at the statistics header, so none of the reply lines above the
        // summary are part of it.
        assertEquals("--- 127.0.0.1 ping statistics ---", lines[0]);
        assertTrue(lines[1].startsWith("3 packets transmitted, 3 received"));
        assertTrue(lines[2].startsWith("rtt min/avg/max/mdev = "));

        // the last host comes back after a restart
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This activity is built without clearing cachedHost, so it shows the last pinged host
        // rather than the default.
        assertEquals("127.0.0.1", activity.pingFragment.hostInput.getText().toString());
    }

    @Test
    public void secondTapStopsAnEndlessRun() throws Exception {
        // Count position 0 gives a run that goes on until the second tap stops it.
        LogSettings.instance.preferences.edit().putInt("pings_count", 0).apply();
        fragment.hostInput.setText("127.0.0.1");
        fragment.pingButton.performClick();
        // Waiting for the third reply makes sure the process is up and answering before the stop.
        waitFor(() -> output().contains("icmp_seq=2"));
        // Taken before the stop, so this very process can be awaited after PingState reports the
        // run over.
        Process process = PingState.shared.process;
        fragment.pingButton.performClick();
        waitFor(() -> !PingState.shared.isRunning());
        assertTrue(fragment.hostInput.isEnabled());
        assertEquals("Ping", fragment.pingButton.getText().toString());
        // The process must really exit within 5 s, not merely be marked as stopped.
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
        // stopped by SIGINT, ping still prints its summary
        String[] lines = output().trim().split("\n");
        // After trim drops the final newline, the view ends with ping's summary: the header three
        // lines from the end, then the packet line, then the rtt line last.
        assertEquals("--- 127.0.0.1 ping statistics ---", lines[lines.length - 3]);
        assertTrue(lines[lines.length - 1].startsWith("rtt min/avg/max/mdev = "));
    }

    @Test
    public void hostIsCleanedUpAndBlankHostStartsNothing() throws Exception {
        // The scheme is stripped and the path is kept only in the warning. The run goes to the
        // bare address, and that cleaned host is what gets saved as the last host.
        ping("http://127.0.0.1/path");
        assertTrue(output().startsWith("Warning: host 127.0.0.1/path is incorrect, using 127.0.0.1"));
        assertTrue(output().contains("PING 127.0.0.1 "));
        assertEquals("127.0.0.1", PingPreferences.instance.getLastHost());

        // The field holds only whitespace. It is checked without idling: the click must neither
        // start a run nor disable the field.
        fragment.hostInput.setText("  ");
        fragment.pingButton.performClick();
        assertFalse(PingState.shared.isRunning());
        assertTrue(fragment.hostInput.isEnabled());
    }

    @Test
    public void doneKeyAndStatusIconStartARun() throws Exception {
        fragment.hostInput.setText("127.0.0.1");
        // The keyboard's Done action starts a run just as the button does, and the field is
        // disabled at once.
        fragment.hostInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(fragment.hostInput.isEnabled());
        waitFor(() -> fragment.hostInput.isEnabled());
        // Tapping the status icon starts the next run on the same host.
        fragment.iconView.performClick();
        assertFalse(fragment.hostInput.isEnabled());
        waitFor(() -> fragment.hostInput.isEnabled());
    }

    @Test
    public void defaultHostShowsFirstAndEmptyFieldDropsDownPastHosts() throws Exception {
        // start() cleared cachedHost, so the field holds PingPreferences.defaultHost.
        assertEquals(PingPreferences.defaultHost, fragment.hostInput.getText().toString());
        ping("127.0.0.1");
        ping("localhost");
        fragment.hostInput.setText("");
        // A click on an empty field opens the dropdown of past hosts, newest first: localhost,
        // pinged last, comes above the loopback address.
        fragment.hostInput.performClick();
        waitFor(() -> fragment.hostInput.isPopupShowing());
        assertEquals("localhost", fragment.hostInput.getAdapter().getItem(0));
        assertEquals("127.0.0.1", fragment.hostInput.getAdapter().getItem(1));
    }

    @Test
    public void sequenceGapsCountAsLostAndTimesGiveMinAvgMax() throws Exception {
        ping("127.0.0.1");
        // Clears the counters left by the run above so the lines fed below start from zero;
        // lastSequence 0 lets icmp_seq=1 count with no gap.
        fragment.sentPackets = fragment.lostPackets = fragment.lastSequence = 0;
        fragment.rttSum = fragment.rttMin = fragment.rttMax = 0;
        for (String reply : new String[] {"icmp_seq=1 ttl=64 time=2.0 ms", "icmp_seq=2 ttl=64 time=1.0 ms",
                "icmp_seq=4 ttl=64 time=3.0 ms", "icmp_seq=4 ttl=64 time=3.0 ms (DUP!)"}) {
            // Each PingTask is run directly on the test thread, and the counts are read right
            // after with no looper idling.
            new app.ping.PingTask(fragment, "64 bytes from 127.0.0.1: " + reply, false).run();
        }
        // seq 3 is the one lost; the mean is over the three replies
        assertEquals(4, fragment.sentPackets);
        // Trace: seq 1 and seq 2 make sent 2. Seq 4 skips 3, so sent becomes 4 and lost becomes 1.
        // The DUP of seq 4 leaves both unchanged.
        assertEquals(1, fragment.lostPackets);
        // The minimum and maximum come from the times seen: 1.0 from seq 2 and 3.0 from seq 4.
        assertEquals(1.0, fragment.rttMin, 0);
        assertEquals(3.0, fragment.rttMax, 0);
        assertEquals(9.0 / 3, fragment.rttMean, 1e-9);
        // a late reply changes no count, nor the base of the next one
        new app.ping.PingTask(fragment, "64 bytes from 127.0.0.1: icmp_seq=3 ttl=64 time=1.0 ms", false).run();
        new app.ping.PingTask(fragment, "64 bytes from 127.0.0.1: icmp_seq=5 ttl=64 time=1.0 ms", false).run();
        // Only seq 5 adds to sent. Had the late seq 3 moved lastSequence back to 3, seq 5 would
        // have counted 4 as lost, and lostPackets would read 2.
        assertEquals(5, fragment.sentPackets);
        assertEquals(1, fragment.lostPackets);
        // A resolver line with no icmp_seq field gives -100 from parseSequence, which is below any
        // real sequence number.
        assertEquals(-100, FontFileLoader.parseSequence("ai->ai_family: AF_INET, ai->ai_canonname: '127.0.0.1'"));
        assertEquals(-1, FontFileLoader.parseSequence(""));
    }

    @Test
    public void tenSilentSecondsEndTheRunAsTimedOut() throws Exception {
        PingState state = PingState.shared;
        // PingState.shared outlives earlier tests, so the flag is reset and a fresh process is set
        // on it directly.
        state.timedOut = false;
        // With a 30 s interval, ping answers at most once while the timer is run by hand below.
        state.process = Runtime.getRuntime().exec(new String[] {"ping", "-n", "-i", "30", "127.0.0.1"});
        PingTimerTask timer = new PingTimerTask(1, new PingTask(0, 56, 64, 30, "127.0.0.1"));
        state.countdown = 10;
        // Nine runs after countdown 10 must leave the run going; the tenth must mark it timed out
        // and end the process.
        for (int second = 1; second < 10; second++) timer.run();
        assertFalse(state.timedOut);
        assertTrue(state.process.isAlive());
        timer.run();
        assertTrue(state.timedOut);
        assertTrue(state.process.waitFor(5, TimeUnit.SECONDS));
        // Cleared so that later tests in this JVM do not find this finished process in the shared
        // state.
        state.process = null;
    }
}

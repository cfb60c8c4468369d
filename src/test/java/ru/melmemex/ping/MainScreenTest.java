/*
 * Exercises MainActivity's bottom navigation and the offer to ping a URL found on the clipboard
 * when the window gains focus. It also covers recreation during a run and Back during a run.
 * settings() writes the count and interval before each test. start() builds the activity through a
 * kept ActivityController, so tests can send focus changes or recreate the activity. Clipboard
 * offers are read back through ShadowDialog.getLatestDialog, whose result shows whether a new
 * dialog appeared. waitFor polls as in PingRunTest, sleeping in real time and idling the main
 * looper, but it has no closing idle.
 */
package ru.melmemex.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.text.Spanned;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.colorproperty.FontHolder;
import app.ping2.PingFragment;
import dialogs.MessageDialog;
import ping.service.PingState;
import ru.melmemex.ping.elements.CustomTypefaceSpan;
import settings.LogSettings;

/**
 * The main screen as a user meets it: tabs, a copied URL offered for a ping, Back during a run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void settings() {
        // three pings 0.2 s apart
        LogSettings.instance.preferences.edit().putInt("pings_count", 1).putString("ping_interval", "0.2").apply();
    }

    private void start() {
        // The controller is kept so tests can send focus changes to this activity and recreate it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            idle(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void tap(int itemId) {
        activity.bottomNav.findViewById(itemId).performClick();
        idle(100);
    }

    /**
     * Puts the text on the clipboard, reports that the window gained focus, and returns the last
     * dialog shown in this test. That may be an older dialog, or null if none was shown.
     */
    private MessageDialog focusWithClip(String text) {
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
        controller.windowFocusChanged(true);
        idle(100);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTabShowsItsOwnFragmentInTheAppTypeface() {
        start();
        final Menu menu = activity.bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every tab title must be a Spanned whose first CustomTypefaceSpan carries
            // FontHolder.mainTypeface; a plain title would fail the cast.
            final Spanned title = (Spanned) menu.getItem(i).getTitle();
            assertSame(FontHolder.mainTypeface, title.getSpans(0, title.length(), CustomTypefaceSpan.class)[0].typeface);
        }
        tap(R.id.nav_info);
        assertTrue(activity.infoFragment.isVisible());
        assertFalse(activity.pingFragment.isVisible());
        // The items are ordered Ping, History, Info at indexes 0, 1 and 2.
        assertTrue(menu.getItem(2).isChecked());
        tap(R.id.nav_history);
        assertTrue(activity.historyFragment.isVisible());
        assertTrue(menu.getItem(1).isChecked());
        tap(R.id.nav_ping);
        tap(R.id.nav_info);
        assertTrue(activity.infoFragment.isVisible());
        // After all three tabs have been visited, the manager holds one fragment for each; going
        // back to a tab adds none.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertFalse(menu.getItem(0).isChecked());

        // With setFlag(7, false), the rebuilt screen is expected to hide the History item.
        LogSettings.instance.setFlag(7, false);
        start();
        assertFalse(activity.bottomNav.getMenu().findItem(R.id.nav_history).isVisible());
    }

    @Test
    public void copiedUrlIsOfferedOnceAndPingedOnThePingTab() throws Exception {
        LogSettings.instance.setFlag(6, true);
        start();
        tap(R.id.nav_info);
        // Text around the URL gets no offer, so no dialog has been shown yet.
        assertEquals(null, focusWithClip("see https://127.0.0.1"));

        final MessageDialog first = focusWithClip("https://127.0.0.1");
        assertTrue(first.isShowing());
        assertTrue(first.messageView.getText().toString().contains("https://127.0.0.1"));
        // Declining closes the dialog. The same clip on the next focus shows nothing new, so the
        // latest dialog is still this one.
        first.negativeButton.performClick();
        assertFalse(first.isShowing());
        assertSame(first, focusWithClip("https://127.0.0.1"));

        // A different URL is offered anew. Accepting it switches to the Ping tab, puts the host in
        // the field without its scheme, and starts a run that ends with its statistics.
        final MessageDialog second = focusWithClip("http://127.0.0.1");
        second.positiveButton.performClick();
        idle(100);
        assertFalse(second.isShowing());
        final PingFragment ping = activity.pingFragment;
        assertTrue(ping.isVisible());
        assertTrue(activity.bottomNav.getMenu().getItem(0).isChecked());
        assertEquals("127.0.0.1", ping.hostInput.getText().toString());
        waitFor(() -> ping.outputView.getText().toString().contains("packets transmitted"));
        assertTrue(ping.outputView.getText().toString().contains("PING 127.0.0.1 "));
    }

    @Test
    public void recreatedScreenShowsItsTabsAndARunningPingCountsOn() throws Exception {
        // a second between replies: none comes while the screen is rebuilt
        LogSettings.instance.preferences.edit().putInt("pings_count", 0).putString("ping_interval", "1").apply();
        start();
        activity.pingFragment.hostInput.setText("127.0.0.1");
        activity.pingFragment.pingButton.performClick();
        // Recreates only once replies are flowing, so the run spans the rebuild.
        waitFor(() -> activity.pingFragment.outputView.getText().toString().contains("icmp_seq=2"));
        tap(R.id.nav_info);

        // recreate() destroys this activity and builds a new one through the same controller; the
        // run is expected to carry on.
        activity = controller.recreate().get();
        idle(100);
        final PingFragment ping = activity.pingFragment;
        // The rebuilt screen opens on Ping, not on the Info tab it was left on.
        assertTrue(ping.isVisible());
        tap(R.id.nav_info);
        assertTrue(activity.infoFragment.isVisible());
        // Only Ping and Info have been shown since the rebuild, so the manager holds two
        // fragments.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        // The new fragment keeps receiving replies from the run started before the rebuild.
        waitFor(() -> ping.outputView.getText().toString().contains("icmp_seq="));
        ping.pingButton.performClick();
        waitFor(() -> !PingState.shared.isRunning());
        // No sequence gap appeared across the rebuild.
        assertEquals(0, ping.lostPackets);
    }

    @Test
    public void backStopsARunningPingThenLeaves() throws Exception {
        LogSettings.instance.preferences.edit().putInt("pings_count", 0).apply();
        start();
        final PingFragment ping = activity.pingFragment;
        ping.hostInput.setText("127.0.0.1");
        ping.pingButton.performClick();
        waitFor(() -> ping.outputView.getText().toString().contains("icmp_seq=2"));
        final Process process = PingState.shared.process;

        // A single Back press during a run must stop the ping process, end the run and finish the
        // activity.
        activity.onBackPressed();
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
        waitFor(() -> !PingState.shared.isRunning());
        assertTrue(activity.isFinishing());
    }
}

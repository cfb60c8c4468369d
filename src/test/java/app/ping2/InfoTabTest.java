package app.ping2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.b_2;
import ru.melmemex.ping.core.utils.NetworkUtils;
import settings.SettingKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import preferences.PingPreferences;
import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;
import settings.LogSettings;

/**
 * The Info tab as a user drives it: settings saved and used by the next ping of 127.0.0.1, the
 * switches kept across restarts, the connection line, the input caps, the buttons and links.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

    /**
     * Advances the main looper's clock by 50 ms, running everything posted within that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Appends one character at a time so input filters and text watchers see each keystroke as
     * typing would. A single setText of the whole string would take another path.
     */
    private static void type(EditText field, String digits) {
        field.setText("");
        for (char c : digits.toCharArray())
            field.getText().append(c);
    }

    /** Pings 127.0.0.1 from the Ping tab and returns the command line the run used. */
    private static String pingLoopback(MainActivity activity) throws Exception {
        tap(activity, R.id.nav_ping);
        TextView host = activity.findViewById(R.id.host_entry);
        host.setText("127.0.0.1");
        // System.out is restored in finally, so a failing or timed-out run never leaves later
        // output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            tap(activity, R.id.ping_button);
            // The run gets up to 20 s of wall-clock time. Each 50 ms sleep is followed by draining
            // the looper so the fragment's UI updates, including re-enabling the host field,
            // actually run.
            long end = System.currentTimeMillis() + 20000;
            while (!host.isEnabled() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setOut(out);
        }
        assertTrue("the run ended", host.isEnabled());
        // The first captured line starting with "ping " is the command. The empty string is
        // returned when there is none, and the callers' assertions then fail.
        for (String line : captured.toString().split("\n"))
            if (line.startsWith("ping "))
                return line.trim();
        return "";
    }

    @Test
    public void settingsAreSavedAndUsedByTheNextRun() throws Exception {
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        Spinner count = activity.findViewById(R.id.ping_count_spinner);
        count.setSelection(1);
        Spinner interval = activity.findViewById(R.id.interval_value);
        interval.setSelection(0);
        type(activity.findViewById(R.id.packet_size_value), "100");
        type(activity.findViewById(R.id.ttl_value), "32");
        idle();

        // Count position 1 becomes "-c 3" and interval position 0 becomes "-i 0.2". The size and
        // TTL follow as typed, and the double space after "ping" is part of the expected line.
        assertEquals("ping  -U -v -n -c 3 -s 100 -t 32 -i 0.2 127.0.0.1", pingLoopback(activity));

        // kept across a restart
        activity = start();
        tap(activity, R.id.nav_info);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.ping_count_spinner)).getSelectedItemPosition());
        assertEquals("0.2", ((Spinner) activity.findViewById(R.id.interval_value)).getSelectedItem());
        assertEquals("100", ((EditText) activity.findViewById(R.id.packet_size_value)).getText().toString());
        assertEquals("32", ((EditText) activity.findViewById(R.id.ttl_value)).getText().toString());
    }

    @Test
    public void intervalThatDoesNotParseFallsBackToOneSecond() throws Exception {
        MainActivity activity = start();
        // "1,5" uses a comma and does not parse as a number, so the run falls back to "-i 1.0".
        LogSettings.instance.preferences.edit().putInt("pings_count", 1).putString(SettingKeys.keyOf(8), "1,5").apply();
        assertTrue(pingLoopback(activity).endsWith(" -i 1.0 127.0.0.1"));
    }

    @Test
    public void packetSizeAndTtlInputsAreCapped() {
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        EditText size = activity.findViewById(R.id.packet_size_value);
        EditText ttl = activity.findViewById(R.id.ttl_value);
        // Each appended digit is checked against the cap. For the size, "57740" is accepted and
        // the final 9 is refused. For the TTL, "256" is refused, so "25" stays and the final 0
        // makes the accepted "250".
        type(size, "577409");
        type(ttl, "2560");
        assertEquals("57740", size.getText().toString());
        assertEquals("250", ttl.getText().toString());
        // The capped values are stored as ints under "packet_size" and "ttl" while they are typed,
        // with no separate save step.
        assertEquals(57740, LogSettings.instance.preferences.getInt("packet_size", 0));
        assertEquals(250, LogSettings.instance.preferences.getInt("ttl", 0));
    }

    @Test
    public void notificationsAskForThePermissionAndShowTheAlertSwitch() {
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        View alert = activity.findViewById(R.id.make_alert_option);
        // The alert switch stays hidden while notifications are off.
        assertEquals(View.GONE, alert.getVisibility());
        tap(activity, R.id.notify_in_background_option);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is simulated by calling the result callback with 0, which is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        idle();
        assertTrue(LogSettings.instance.isEnabled(1));
        assertEquals(View.VISIBLE, alert.getVisibility());

        // A fresh activity shows the switch still checked. Tapping it again turns flag 1 off and
        // hides the alert switch without any prompt.
        activity = start();
        tap(activity, R.id.nav_info);
        assertTrue(((Checkable) activity.findViewById(R.id.notify_in_background_option)).isChecked());
        tap(activity, R.id.notify_in_background_option);
        assertFalse(LogSettings.instance.isEnabled(1));
        assertEquals(View.GONE, activity.findViewById(R.id.make_alert_option).getVisibility());
    }

    @Test
    @Config(sdk = 32)
    public void notificationsTurnOnWithoutAskingBeforeAndroid13() {
        // SDK 32 has no runtime notification permission, so the tap turns notifications on
        // directly and nothing is requested.
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        tap(activity, R.id.notify_in_background_option);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertTrue(LogSettings.instance.isEnabled(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.make_alert_option).getVisibility());
    }

    @Test
    public void switchesAreKeptAndHistorySavingShowsTheHistoryTab() {
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        // One tap leaves each of these switches off, so flags 2, 6 and 7 all start on. Flag 7 also
        // hides the History tab.
        tap(activity, R.id.make_alert_option);
        tap(activity, R.id.automatic_scan_option);
        tap(activity, R.id.manual_timestamp_option);
        assertFalse(LogSettings.instance.isEnabled(2));
        assertFalse(LogSettings.instance.isEnabled(6));
        assertFalse(LogSettings.instance.isEnabled(7));
        assertFalse(activity.bottomNav.getMenu().findItem(R.id.nav_history).isVisible());

        // A restart keeps the History tab hidden. Turning flag 7 back on shows it again at once.
        activity = start();
        assertFalse(activity.bottomNav.getMenu().findItem(R.id.nav_history).isVisible());
        tap(activity, R.id.nav_info);
        assertFalse(((Checkable) activity.findViewById(R.id.make_alert_option)).isChecked());
        assertFalse(((Checkable) activity.findViewById(R.id.automatic_scan_option)).isChecked());
        tap(activity, R.id.manual_timestamp_option);
        assertTrue(LogSettings.instance.isEnabled(7));
        assertTrue(activity.bottomNav.getMenu().findItem(R.id.nav_history).isVisible());
    }

    /**
     * Sets the active network, lets the activity refresh through onWindowFocusChanged, and returns
     * the line's text, or null when the line is hidden.
     */
    private static String connectionLine(MainActivity activity, NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(network);
        activity.onWindowFocusChanged(true);
        TextView line = activity.findViewById(R.id.no_internet_text);
        return line.getVisibility() == View.VISIBLE ? line.getText().toString() : null;
    }

    /**
     * Builds a connected NetworkInfo. setSubtype is reached by reflection to set the subtype name
     * the connection line reads.
     */
    private static NetworkInfo network(int type, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 13, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(info, "setSubtype",
                ReflectionHelpers.ClassParameter.from(int.class, 13),
                ReflectionHelpers.ClassParameter.from(String.class, subtypeName));
        return info;
    }

    @Test
    public void connectionLineShowsMobileWifiOrNoConnection() {
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Operator");

        // A mobile line joins the type, the operator and the subtype name with commas, leaving the
        // subtype out when it is "UNKNOWN". Wi-Fi shows neither.
        assertEquals("Mobile, Operator, LTE", connectionLine(activity, network(ConnectivityManager.TYPE_MOBILE, "LTE")));
        assertEquals("Mobile, Operator", connectionLine(activity, network(ConnectivityManager.TYPE_MOBILE, "UNKNOWN")));
        assertEquals("Wi-Fi", connectionLine(activity, network(ConnectivityManager.TYPE_WIFI, "")));
        View ipRow = activity.findViewById(R.id.ip_address_layout);
        // The IP row follows whether NetworkUtils finds an address on the machine running the
        // test, so the expected visibility is computed, not fixed.
        assertEquals(NetworkUtils.getIpAddress().isEmpty() ? View.GONE : View.VISIBLE, ipRow.getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection), connectionLine(activity, null));
        assertEquals(View.GONE, ipRow.getVisibility());
        // With no active network the line shows the no-connection string and the IP row is hidden.
        assertEquals("v. 1.31", ((TextView) activity.findViewById(R.id.version_view)).getText().toString());
    }

    @Test
    public void removeAdsStaysUnpaidAndLinksOpenTheirPages() {
        b_2.purchases.clear();
        MainActivity activity = start();
        tap(activity, R.id.nav_info);
        // The tap completes no purchase here, so ads stay enabled and the button stays visible.
        tap(activity, R.id.purchase_button);
        assertTrue(PingPreferences.instance.isAdsEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchase_button).getVisibility());

        tap(activity, R.id.more_button);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        tap(activity, R.id.ping_left_image);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, R.id.ping_right_image);
        // The left image and the more button open pages with ACTION_VIEW, while the right image
        // starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

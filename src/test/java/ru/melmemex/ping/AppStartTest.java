/*
 * Builds MainActivity on the application Robolectric creates and prints the visible tab titles,
 * the host and the button label. It then checks the first screen: the Ping tab must be checked and
 * showing, the host field must hold the default host, and the button must read the start label
 * from resources.
 */
package ru.melmemex.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import preferences.PingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (PingApplication, then the launcher MainActivity) and prints what
 * its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensOnThePingTab() {
        // The singleton outlives earlier tests in this JVM; a new install has no cached host.
        PingPreferences.instance.cachedHost = null;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work posted during setup run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The static PingApplication.instance must be the very application object that Robolectric
        // created for this run.
        assertSame(RuntimeEnvironment.getApplication(), PingApplication.instance);
        final BottomNavigationView nav = activity.findViewById(2131361908);
        final Menu menu = nav.getMenu();
        final StringBuilder tabs = new StringBuilder();
        // Joins the titles of visible items with " | ". The separator goes only before the second
        // and later titles, since the builder is empty for the first, so three visible tabs print
        // A | B | C.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                tabs.append(tabs.length() == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
            }
        }
        final TextView host = activity.findViewById(R.id.host_entry);
        final TextView button = activity.findViewById(R.id.ping_button);

        // Printed for reading in the test log; only the assertions below decide the result.
        System.out.println("Tabs: " + tabs);
        System.out.println("Host: " + host.getText());
        System.out.println("Button: " + button.getText());

        assertTrue(menu.getItem(0).isChecked());
        assertTrue(activity.pingFragment.isVisible());
        // With nothing cached, the field shows the built-in default host.
        assertEquals("google.com", host.getText().toString());
        assertEquals(activity.getString(R.string.ping_start_button), button.getText().toString());
    }
}

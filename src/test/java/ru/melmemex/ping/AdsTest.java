/*
 * Checks how MainActivity shows its two banners, passes the consent answer into the ad request and
 * reacts to the remove_ads purchase. It also checks when the interstitial and the review prompt
 * come around ping runs. Each test clears b_2.purchases, so only a test that calls b_2.purchase
 * has remove_ads; start() then sets the consent answer and builds the activity. The Config
 * qualifiers fix the screen at 411 by 891 dp, which the asserted banner sizes depend on. openInfo
 * and pingOnce drive the UI as a user would and idle the main looper so posted work lands before
 * the checks.
 */
package ru.melmemex.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.View;

import com.android.billingclient.api.b_2;
import settings.SettingKeys;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ping2.PingFragment;
import ping.service.PingState;
import preferences.PingPreferences;
import settings.LogSettings;

/**
 * The banners, consent and the remove-ads purchase as the app meets them on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdsTest {

    @Before
    public void unpaid() {
        // Clearing before every test means a purchase made by one test never hides the ads in the
        // next.
        b_2.purchases.clear();
    }

    private static MainActivity start(ConsentStatus answer) {
        // The answer is set on ConsentInformation before the activity exists, so the consent step
        // run during setup reads this answer.
        final ConsentInformation consent = ConsentInformation.getInstance(null);
        consent.inEeaOrUnknown = true;
        consent.status = answer;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, such as the banner requests, before the caller reads
        // the banners.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void openInfo(MainActivity activity) {
        // Clicking the menu item's view switches tabs as a tap would; idling lets the fragment
        // transaction run.
        activity.bottomNav.findViewById(R.id.nav_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStartAsksConsentThenFallsBackToTheOtherBanner() {
        final MainActivity activity = start(ConsentStatus.NON_PERSONALIZED);
        final AdView banner = activity.bannerView;
        // Non-personalized consent adds the npa extra set to 1, the Google Mobile Ads flag for
        // non-personalized ads.
        assertEquals("1", banner.request.extras.getString("npa"));
        // 411 dp wide: round(411 / 320 * 50) = 64 dp tall
        assertEquals(411, banner.adSize.width);
        assertEquals(64, banner.adSize.height);
        // The other banner gets a request of its own too and spans the same 411 dp width.
        final BannerAdView fallback = activity.findViewById(2131362493);
        assertNotNull(fallback.request);
        assertEquals(411, fallback.adSize.width);
        assertTrue(PingPreferences.instance.isAdsEnabled());
        openInfo(activity);
        // With ads on, Info shows the action button and hides the info panel; the purchase tests
        // expect the reverse.
        assertEquals(View.VISIBLE, activity.infoFragment.actionButton.getVisibility());
        assertEquals(View.GONE, activity.infoFragment.infoContainer.getVisibility());

        // A fresh activity with personalized consent sends its request with no extras at all.
        assertNull(start(ConsentStatus.PERSONALIZED).bannerView.request.extras);
    }

    @Test
    public void removeAdsPurchaseHidesTheBannersAndShowsTheInfoPanel() {
        // Bought before start: the activity comes up with both banners gone and ads disabled.
        b_2.purchase("remove_ads");
        final MainActivity activity = start(ConsentStatus.PERSONALIZED);
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362493).getVisibility());
        assertFalse(PingPreferences.instance.isAdsEnabled());
        openInfo(activity);
        assertEquals(View.GONE, activity.infoFragment.actionButton.getVisibility());
        assertEquals(View.VISIBLE, activity.infoFragment.infoContainer.getVisibility());
    }

    @Test
    public void removeAdsBoughtFromTheInfoTabTakesEffectAtOnce() {
        final MainActivity activity = start(ConsentStatus.PERSONALIZED);
        openInfo(activity);
        // Bought while the screen is already up: the click on Info's action button must pick up
        // the purchase and hide the banners and the button without a restart.
        b_2.purchase("remove_ads");
        activity.infoFragment.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362493).getVisibility());
        assertEquals(View.GONE, activity.infoFragment.actionButton.getVisibility());
        assertEquals(View.VISIBLE, activity.infoFragment.infoContainer.getVisibility());
    }

    private static void pingOnce(PingFragment fragment, int finishedBefore) throws InterruptedException {
        // commit() writes synchronously, so the stored count is in place before the click reads
        // it.
        PingPreferences.instance.preferences.edit().putInt("pings_count", finishedBefore).commit();
        fragment.pingButton.performClick();
        // Polls the same way as PingRunTest.waitFor, but without its closing idle.
        final long end = System.currentTimeMillis() + 15000;
        while (!fragment.hostInput.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        assertTrue(fragment.hostInput.isEnabled());
    }

    @Test
    public void interstitialTakesThe24thPingAndReviewComesOnThe3rdAndEvery10th() throws Exception {
        final MainActivity activity = start(ConsentStatus.PERSONALIZED);
        final PingFragment fragment = activity.pingFragment;
        // count position 1 is 3 pings, 0.2 s apart
        LogSettings.instance.preferences.edit().putInt("pings_count", 1).putString(SettingKeys.keyOf(8), "0.2").apply();
        fragment.hostInput.setText("127.0.0.1");

        // With 24 attempts, the click shows the ad in adSlot instead of pinging and resets
        // pingAttempts to 0, all before any idling.
        fragment.pingAttempts = 24;
        fragment.pingButton.performClick();
        assertEquals(1, fragment.adSlot.shows);
        assertFalse(PingState.shared.isRunning());
        assertEquals(0, fragment.pingAttempts);

        // Reset so the launches asserted below count only this test's runs.
        com.google.android.play.core.review.b_2.launched = 0;
        // Trace: 2 finished before makes this the 3rd run, which launches the review. 3 makes the
        // 4th, which does not. 19 makes the 20th, a multiple of 10, which launches it again.
        pingOnce(fragment, 2);
        assertEquals(1, com.google.android.play.core.review.b_2.launched);
        pingOnce(fragment, 3);
        assertEquals(1, com.google.android.play.core.review.b_2.launched);
        pingOnce(fragment, 19);
        assertEquals(2, com.google.android.play.core.review.b_2.launched);
    }
}

package ru.melmemex.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.b_2;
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

import preferences.PingPreferences;

/**
 * The banners, consent and the remove-ads purchase as the app meets them on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdsTest {

    @Before
    public void unpaid() {
        b_2.purchases.clear();
    }

    private static MainActivity start(ConsentStatus answer) {
        final ConsentInformation consent = ConsentInformation.getInstance(null);
        consent.inEeaOrUnknown = true;
        consent.status = answer;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void openInfo(MainActivity activity) {
        activity.bottomNav.findViewById(R.id.nav_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStartAsksConsentThenFallsBackToTheOtherBanner() {
        final MainActivity activity = start(ConsentStatus.NON_PERSONALIZED);
        final AdView banner = activity.bannerView;
        assertEquals("1", banner.request.extras.getString("npa"));
        // 411 dp wide: round(411 / 320 * 50) = 64 dp tall
        assertEquals(411, banner.adSize.width);
        assertEquals(64, banner.adSize.height);
        final BannerAdView fallback = activity.findViewById(2131362493);
        assertNotNull(fallback.request);
        assertEquals(411, fallback.adSize.width);
        assertTrue(PingPreferences.instance.isAdsEnabled());
        openInfo(activity);
        assertEquals(View.VISIBLE, activity.settingsFragment.actionButton.getVisibility());
        assertEquals(View.GONE, activity.settingsFragment.infoContainer.getVisibility());

        assertNull(start(ConsentStatus.PERSONALIZED).bannerView.request.extras);
    }

    @Test
    public void removeAdsPurchaseHidesTheBannersAndShowsTheInfoPanel() {
        b_2.purchase("remove_ads");
        final MainActivity activity = start(ConsentStatus.PERSONALIZED);
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362493).getVisibility());
        assertFalse(PingPreferences.instance.isAdsEnabled());
        openInfo(activity);
        assertEquals(View.GONE, activity.settingsFragment.actionButton.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsFragment.infoContainer.getVisibility());
    }

    @Test
    public void removeAdsBoughtFromTheInfoTabTakesEffectAtOnce() {
        final MainActivity activity = start(ConsentStatus.PERSONALIZED);
        openInfo(activity);
        b_2.purchase("remove_ads");
        activity.settingsFragment.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362493).getVisibility());
        assertEquals(View.GONE, activity.settingsFragment.actionButton.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsFragment.infoContainer.getVisibility());
    }
}

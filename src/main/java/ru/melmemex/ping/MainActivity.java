/*
 * Hosts the main screen: a bottom navigation bar that swaps three fragments in one container, an
 * AdMob banner sized at runtime, and clipboard URL detection. onCreate sets up preferences, the
 * banner and its size, and ad loading that depends on consent. It then creates the fragments and
 * the menu font, and finally applies switches that may hide the banners or the history tab.
 * showFragment is the one path for changing tabs, and it keeps selectedItem in step with the
 * checked menu item. On focus changes, infoFragment is refreshed, and when LogSettings flag 6 is
 * on, a web URL in the clipboard is offered through showUrlDialog. loadBanner is a separate static
 * path that loads a Yandex sticky banner.
 */
package ru.melmemex.ping;

import actions.ClipboardUrlAction;
import actions.DismissAction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.Qs;
import com.google.android.gms.internal.ads.bG;
import com.google.android.gms.internal.ads.su;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;

import common.AdRequestBuilder;

import dialogs.DialogButtonListener;
import dialogs.MessageDialog;

import app.colorproperty.FontHolder;

import app.ping2.BaseFragment;
import app.ping2.InfoFragment;
import app.ping2.PingFragment;
import app.ping2.ServiceBinding;

import app.ui.holder.TaggedHolder;

import io.appmetrica.analytics.AppMetrica;

import java.util.List;
import java.util.regex.Matcher;

import listeners.MainActivityListener;

import preferences.PingPreferences;

import ru.melmemex.ping.elements.CustomTypefaceSpan;

import service.AdStateStore;
import ping.service.PingState;

import settings.LogSettings;

import tasks.ShowUrlDialogTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared TaggedHolder from AdStateStore. onCreate connects it to a MainActivityListener on
     * every maker except Huawei.
     */
    public final TaggedHolder adController = AdStateStore.holder;

    /**
     * Menu item that showFragment checked last. Before the first switch it is null, and
     * showFragment then unchecks item 0 instead.
     */
    public MenuItem selectedItem;
    public BottomNavigationView bottomNav;
    public AdView bannerView;

    /**
     * Tab shown at startup. It is both the menu index and, as "0", the fragment tag.
     */
    public static final int initialTab = 0;

    /**
     * Last URL offered in the dialog. It starts null, so the first matching URL is always shown.
     */
    public String lastClipboardUrl = null;

    /**
     * The three fragments are created in onCreate and stay null before that, which is why the
     * focus and notify paths check for null.
     */
    public PingFragment pingFragment;
    public ServiceBinding historyFragment;
    public InfoFragment infoFragment;

    /**
     * The banner width is given in dp, rounded: for example, 1080 px at density 3.0 gives 360.
     */
    public static void loadBanner(final MainActivity activity) {
        final BannerAdView mAdView = activity.findViewById(R.id.yandex_banner);
        mAdView.setAdUnitId("R-M-XXXXXX-X");
        mAdView.setVisibility(View.VISIBLE);

        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        mAdView.setAdSize(
                BannerAdSize.stickySize(
                        activity,
                        Math.round(displayMetrics.widthPixels / displayMetrics.density)
                )
        );
        mAdView.setBannerAdEventListener(new bG(activity, mAdView, 8, false));

        final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Forwards the flag only while infoFragment exists and is attached. Otherwise the call has no
     * effect and the flag is not kept.
     */
    public final void notifyFragment(final boolean adRemoved) {
        if (infoFragment != null && infoFragment.isAdded()) {
            infoFragment.hideAdBanner(adRemoved);
        }
    }

    /**
     * personalizedAds is unboxed at the check below, so a null value throws there and ends in the
     * catch block rather than loading an ad.
     */
    public final void loadBannerAd(final AdView adView, final Boolean personalizedAds) {
        try {
            adView.setVisibility(View.VISIBLE);

            final AdRequestBuilder adBuilder = new AdRequestBuilder(22);
            // Only the non-personalized case adds an extras bundle. Personalized requests go out
            // with no extras.
            if (!personalizedAds) {
                // "npa" = "1" requests non-personalized ads
                final Bundle extras = new Bundle();
                extras.putString("npa", "1");

                adBuilder.addExtrasBundle(extras);
            }

            adView.setAdListener(new com.google.ads.mediation.e_2(this, 2, adView));
            // Any exception from setup or loading is caught and reported to AppMetrica, so a
            // failure here does not stop the caller.
            adView.loadAd(new AdRequest(adBuilder));
        } catch (Exception e) {
            AppMetrica.reportError("Ошибка загрузки рекламмного объявления", e);
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The info refresh runs only when focus is gained. The clipboard check below runs on every
        // focus change, gaining or losing.
        if (hasFocus && infoFragment != null && infoFragment.isAdded()) {
            infoFragment.updateConnectivityInfo();
        }


        if (LogSettings.instance.isEnabled(6)) {
            try {
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                if (clipboard != null) {
                    final ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        final ClipData.Item item = clip.getItemAt(0);
                        // coerceToText turns non-text items, such as a URI, into text, so they are
                        // tested as well.
                        final CharSequence clipboardContent = item.coerceToText(this);

                        final String clipboardText = clipboardContent.toString();
                        final Matcher m = Patterns.WEB_URL.matcher(clipboardText);

                        // matches() needs the whole clipboard text to be a URL. "example.com"
                        // matches, but "see example.com" with extra words does not.
                        if (m.matches()) {
                            if (pingFragment != null) {
                                if (pingFragment.isAdded()) {
                                    showUrlDialog(clipboardText);
                                } else {
                                    // While pingFragment is not yet added, ShowUrlDialogTask is
                                    // posted to run after 1000 ms; when pingFragment is null
                                    // nothing happens.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(
                                            new ShowUrlDialogTask(this, 8, clipboardText),
                                            1000L
                                    );
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppMetrica.reportError("Clipboard url parse error", e);
            }
        }
    }

    public final void showUrlDialog(final String clipboardText) {
        // The same URL seen on later focus changes does not reopen the dialog. A different URL
        // replaces the stored one and is shown.
        if (lastClipboardUrl != null && lastClipboardUrl.equals(clipboardText)) return;
        // The URL is recorded before the dialog appears, so it counts as offered whatever the user
        // answers.
        lastClipboardUrl = clipboardText;

        final MessageDialog dialog = new MessageDialog(this);

        final String alertTitle = dialog.context.getString(R.string.clipboard_title);
        dialog.titleView.setText(alertTitle);

        final String message = getString(R.string.clipboard_message, clipboardText);
        dialog.messageView.setText(message);

        final ClipboardUrlAction positiveAction = new ClipboardUrlAction(this, 2, clipboardText);

        final String positiveTitle = dialog.context.getString(R.string.yes);
        dialog.positiveButton.setText(positiveTitle);
        dialog.positiveButton.setVisibility(View.VISIBLE);
        // Each button's listener gets the dialog along with its action, so both buttons act
        // through the same dialog object.
        final DialogButtonListener positiveCallback = new DialogButtonListener(dialog, positiveAction, 1);
        dialog.positiveButton.setOnClickListener(positiveCallback);

        final DismissAction negativeAction = new DismissAction(1);
        final String negativeTitle = dialog.context.getString(R.string.no);
        dialog.negativeButton.setText(negativeTitle);
        dialog.negativeButton.setVisibility(View.VISIBLE);
        final DialogButtonListener negativeCallback = new DialogButtonListener(dialog, negativeAction, 1);
        dialog.negativeButton.setOnClickListener(negativeCallback);

        dialog.show();
    }

    /**
     * i is used both as the fragment tag and as the menu index. It must be a valid index into
     * bottomNav's menu, or getItem() throws after the transaction has already been committed.
     */
    public final void showFragment(final BaseFragment fragment, final int i) {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Every fragment in the manager is hidden in the same transaction before the target is
        // handled.
        final List<Fragment> fragments = supportFragmentManager.getFragments();

        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        for (Fragment f : fragments) {
            transaction.hide(f);
        }

        if (!fragment.isAdded()) {
            // The tab index as a string is the tag; an instance restored under it is removed before
            // add(), so one tab never gets two instances.
            final Fragment f = supportFragmentManager.findFragmentByTag(String.valueOf(i));

            if (f != null) {
                transaction.remove(f);
            }
            transaction.add(R.id.fragment_container, fragment, String.valueOf(i));
        } else {
            transaction.show(fragment);
        }

        // commit() schedules the transaction instead of running it at once, so isAdded() on the
        // fragment can stay false for a short while afterwards.
        transaction.commit();

        if (selectedItem != null) {
            selectedItem.setChecked(false);
        } else {
            bottomNav.getMenu().getItem(0).setChecked(false);
        }

        // Called on the target fragment on every switch, including the first one from onCreate.
        fragment.onStopPing();

        bottomNav.getMenu().getItem(i).setChecked(true);
        this.selectedItem = bottomNav.getMenu().getItem(i);
    }

    @Override
    public final void onBackPressed() {
        // Pressing back stops a running ping process before the activity handles back as usual.
        final PingState state = PingState.shared;

        if (state.isRunning()) state.killProcess();

        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Below API 26 the screen is locked to portrait, following the sensor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // PingPreferences gets its SharedPreferences here. Code that reads it later in this
        // method, such as isAdsEnabled(), depends on this assignment coming first.
        PingPreferences.instance.preferences = getApplicationContext().getSharedPreferences("26d660a9dd7f7sadQQw3a2b2955e7d7782", MODE_PRIVATE);

        final Typeface newFont = FontHolder.mainTypeface;

        this.bannerView = new AdView(this);

        this.bannerView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        final LinearLayout mLayout = findViewById(R.id.ad_container);
        mLayout.addView(this.bannerView);

        final Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The width in dp is truncated by the cast, while loadBanner rounds it. For example, 1079
        // px at 3.0 gives 359 here.
        final int deviceWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        final AdSize defaultSize = AdSize.i;
        final su adClient = D1.e_2.b;
        // Resources come from the application context when it exists, and from this activity
        // otherwise.
        final Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics screenMetrics;
        final int screenHeight;
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            // -1 marks a screen height that could not be read, and it selects the fixed size
            // below.
            screenHeight = -1;
        }
        final AdSize sizeForBanners;
        if (screenHeight == -1) {
            sizeForBanners = AdSize.k;
        } else {
            // Height scales with the width, capped at 90dp and 15% of the screen height, never below 50dp
            final int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            // For example, a width of 360 dp with a 640 dp screen height gives maxHeight min(90,
            // 96) = 90. Since 360 is not above 432, the height is round(360/320*50) = 56, and
            // max(min(56, 90), 50) = 56, so the banner is 360x56. A width of 700 gives
            // round(700/728*90) = 87.
            final int bannerHeight = Math.max(Math.min(deviceWidth > 655 ? Math.round(deviceWidth / 728.0F * 90.0F)
                    : deviceWidth > 632 ? 81
                    : deviceWidth > 526 ? Math.round(deviceWidth / 468.0F * 60.0F)
                    : deviceWidth > 432 ? 68 : Math.round(deviceWidth / 320.0F * 50.0F), maxHeight),
                    50);
            sizeForBanners = new AdSize(deviceWidth, bannerHeight);
        }

        sizeForBanners.d = true;
        this.bannerView.setAdSize(sizeForBanners);

        final String MY_PUBLISHER_ID = "pub-XXXXXXXXXXXXXXXX";
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // When f() is true, loading is left to the Qs callback of the consent update. Otherwise
        // the banner loads at once with personalized ads.
        if (consentInformation.f()) {
            final String[] publisherIds = {MY_PUBLISHER_ID};
            consentInformation.requestConsentInfoUpdate(publisherIds, new Qs(this, this.bannerView, false));
        } else {
            loadBannerAd(this.bannerView, true);
        }

        bottomNav = findViewById(R.id.bottom_nav);

        // New fragment objects are built on every onCreate. showFragment removes any restored
        // fragment under the same tag before adding the new one.
        pingFragment = new PingFragment();
        historyFragment = new ServiceBinding();
        infoFragment = new InfoFragment();

        showFragment(pingFragment, initialTab);

        final MainActivityListener listener = new MainActivityListener(this);

        // Tab changes from the bar go through MainActivityListener, which receives this activity.
        bottomNav.setOnNavigationItemSelectedListener(listener);

        final CustomTypefaceSpan tf = new CustomTypefaceSpan(newFont);

        for (int i = 0; i < bottomNav.getMenu().size(); i++) {
            final MenuItem item = bottomNav.getMenu().getItem(i);
            final SpannableStringBuilder title = new SpannableStringBuilder(item.getTitle());
            // The span covers each whole title, so every menu label is drawn in the app font.
            title.setSpan(tf, 0, title.length(), 0);
            item.setTitle(title);
        }

        // The maker check is case-insensitive through toLowerCase. On Huawei the holder is never
        // connected, and infoFragment is told the ad was not removed.
        if (!Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            final MainActivityListener adStateUpdater = new MainActivityListener(this);
            adController.connect(adStateUpdater);
        } else {
            notifyFragment(false);
        }

        // Runs after the ad setup above, so disabling ads hides both the AdMob and the Yandex
        // banner even after a load was started.
        if (!PingPreferences.instance.isAdsEnabled()) {
            PingApplication.logger.entries.add("Main: ads disabled");
            bannerView.setVisibility(View.GONE);
            findViewById(R.id.yandex_banner).setVisibility(View.GONE);
            notifyFragment(true);
        }

        // When LogSettings flag 7 is off, the history tab is hidden from the bar.
        if (!LogSettings.instance.isEnabled(7)) {
            bottomNav.getMenu().findItem(R.id.nav_history).setVisible(false);
        }
    }
}

package listeners;

import android.view.MenuItem;
import android.view.View;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.h;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import actions.PendingAction;
import app.dispatch2.TaggedRunnable;
import app.ui.holder.TaggedHolder;
import preferences.PingPreferences;
import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;

/**
 * Shows the fragment of the tapped tab, and once the billing client is connected turns the ads
 * off when a "remove_ads" purchase is found.
 */
public final class MainActivityListener implements BottomNavigationView.OnNavigationItemSelectedListener, PendingAction {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.nav_ping) {
            activity.showFragment(activity.pingFragment, 0);
        } else if (id == R.id.nav_history) {
            activity.showFragment(activity.historyFragment, 1);
        } else {
            activity.showFragment(activity.infoFragment, 2);
        }
        return true;
    }

    @Override
    public void perform() {
        final b_2 client = (b_2) activity.adController.primary;
        final h purchase = TaggedHolder.findRemoveAdsPurchase(client.queryPurchases());
        if (purchase == null) return;
        if (!purchase.acknowledged) activity.adController.runWhenReady(purchase);
        PingPreferences.instance.preferences.edit().putBoolean("ads_enabled", false).apply();
        activity.bannerView.setVisibility(View.GONE);
        activity.findViewById(R.id.yandex_banner).setVisibility(View.GONE);
        activity.runOnUiThread(new TaggedRunnable(20, activity));
    }
}

/*
 * One click-listener class for four views of the Info tab, chosen by kind. Kinds 2 and 3 both use
 * the app's store page, built from the package name at click time: one opens it and the other
 * offers it as shared text. Any kind other than 0, 1 and 2 shares.
 */
package app.ping2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.b_2;

import listeners.MainActivityListener;

import ru.melmemex.ping.MainActivity;

/**
 * Kind 0 is the "more" link, kind 1 the remove-ads button, kinds 2 and 3 the two info icons.
 */
public final class InfoClickListener implements View.OnClickListener
{
    public final InfoFragment fragment;
    public final int kind;

    public InfoClickListener(InfoFragment fragment, int kind)
    {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v)
    {
        String storePage = "https://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName();
        switch (kind)
        {
            case 0:
                // More about how ping works
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.wikipedia.org/wiki/Ping_(networking_utility)")));
                break;
            case 1:
                // Remove ads: the purchase starts once the billing client is connected, and its
                // result reaches the screen at once.
                final MainActivity activity = (MainActivity) fragment.requireActivity();
                // The work is passed as a PendingAction lambda, so nothing runs until connect
                // reports the billing client ready. launchBillingFlow runs first, then perform.
                activity.adController.connect(() -> {
                    ((b_2) activity.adController.primary).launchBillingFlow(activity, "remove_ads");
                    new MainActivityListener(activity).perform();
                });
                break;
            case 2:
                // Rate the app on its store page
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
                break;
            default:
                // Share the app's store page
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, storePage);
                // A null title gives the system's default chooser title; any app that accepts
                // plain text can take the link.
                fragment.startActivity(Intent.createChooser(sendIntent, null));
                break;
        }
    }
}

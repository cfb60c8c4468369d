/*
 * One callback class serving two separate APIs, each branch using its own fields. The review
 * branch needs target to be a Fragment and payload the object that starts the flow; the purchase
 * branch reads neither. Only response code 0 changes anything, and the saved "ads_enabled" flag
 * keeps ads off afterwards.
 */
package callbacks;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.google.android.play.core.review.b_2;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import androidx.fragment.app.Fragment;

import preferences.PingPreferences;

/**
 * Kind 14: once a review flow is granted, launches it over the fragment's activity. Kind 15: an
 * acknowledged "remove_ads" purchase turns the ads off.
 */
public final class TaggedCallback implements OnCompleteListener, AcknowledgePurchaseResponseListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    public TaggedCallback(int kind) {
        this(null, kind, null);
    }

    public TaggedCallback(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task task) {
        final Activity activity = ((Fragment) target).getActivity();
        // A failed task, or a fragment that no longer has an activity, skips the flow without any
        // message.
        if (task.isSuccessful() && activity != null) {
            ((b_2) payload).a(activity, task.getResult());
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(int responseCode) {
        if (responseCode == 0) {
            PingPreferences.instance.preferences.edit().putBoolean("ads_enabled", false).apply();
        }
    }
}

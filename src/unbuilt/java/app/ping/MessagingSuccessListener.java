/*
 * Success listener whose tag picks the handler. Tag 0 treats the result as a SyncState and may
 * start its sync. Any other tag treats it as a CloudMessage and acts only when that message is
 * non-null.
 */
package app.ping;

import app.ui.holder.ResultListener;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.firebase.messaging.FirebaseMessaging;
import core.MessagingStore;

public final class MessagingSuccessListener implements ResultListener {
    public final int tag;
    public final FirebaseMessaging messaging;

    public MessagingSuccessListener(FirebaseMessaging firebaseMessaging, int i) {
        this.tag = i;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.tag) {
            case 0:
                FirebaseMessaging firebaseMessaging = this.messaging;
                SyncState a2 = (SyncState) obj;
                // Acts only when the check on the messaging instance passes and the queue has a
                // head item.
                if (firebaseMessaging.e.v() && a2.queue.peek() != null) {
                    boolean z;
                    // The running flag is read under the SyncState's lock, and a sync with zero
                    // delay starts only when none is running.
                    synchronized (a2) {
                        z = a2.syncRunning;
                    }
                    if (!z) {
                        a2.syncWithDelay(0L);
                    }
                }
                return;
            default:
                CloudMessage cloudMessage = (CloudMessage) obj;
                MessagingStore messagingStore = FirebaseMessaging.k;
                if (cloudMessage != null) {
                    com.google.android.gms.internal.play_billing.C_2.t0(cloudMessage.b);
                    this.messaging.e();
                }
                return;
        }
    }
}

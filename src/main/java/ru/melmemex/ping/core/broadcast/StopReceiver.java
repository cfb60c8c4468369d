/*
 * Any broadcast reaching this receiver ends the ping process through the shared PingState
 * instance.
 */
package ru.melmemex.ping.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ping.service.PingState;

public class StopReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored, so every delivery triggers the kill.
        PingState.shared.killProcess();
    }
}

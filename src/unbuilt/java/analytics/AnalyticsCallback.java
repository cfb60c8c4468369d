/*
 * Forwards analytics events to one of two sinks, chosen by kind.
 */
package analytics;

import common.ServiceHolder;

import android.os.Bundle;

import app.loader.EventCallback;
import app.loader.EventNames;

import com.google.android.gms.internal.ads.No;
import com.google.android.gms.internal.ads.Qs;

import events.EventSet;

import java.util.HashSet;

public final class AnalyticsCallback implements EventCallback {

    public final Object arg;
    public final int kind;

    public AnalyticsCallback(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onEvent(long eventTimeInMillis, Bundle eventParameters, String eventOrigin, String eventName) {
        switch(kind) {
            case 0:
                No aNo = (No) this.arg;
                if (((HashSet) aNo.b).contains(eventName)) {
                    Bundle bundle = new Bundle();
                    EventSet eventSet = EventFilter.events;
                    // Kind 0 passes on an event only if its name is in the set held by arg, under
                    // the key "events", mapped through EventNames or left raw when unmapped. Every
                    // other kind passes on the name, timestamp and parameters of events that have
                    // an origin and are not in EventFilter.events.
                    String userEventName = EventNames.lookup(eventName, EventNames.keys, EventNames.values);
                    if (userEventName == null) {
                        userEventName = eventName;
                    }
                    bundle.putString("events", userEventName);
                    ((Qs) aNo.c).i(2, bundle);
                }
                break;
            default:
                if (eventOrigin != null && !EventFilter.events.contains(eventName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", eventName);
                    bundle.putLong("timestampInMillis", eventTimeInMillis);
                    bundle.putBundle("params", eventParameters);
                    ((Qs) ((ServiceHolder) this.arg).listener).i(3, bundle);
                }
                break;
        }
    }
}

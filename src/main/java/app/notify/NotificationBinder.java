/*
 * An Android Binder subclass that adds no members of its own.
 */
package app.notify;

import android.os.Binder;

public final class NotificationBinder extends Binder {
}

package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for androidx core's NotificationCompat.Builder under its shrunk member names; build()
 * hands the values on to the served NotificationCompat.Builder.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public long timeoutMs;
    public NotificationCompat.Style style;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public final void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public final void setStyle(NotificationCompat.Style style) {
        this.style = style;
    }

    public final void setLargeIcon(Bitmap icon) {
        largeIcon = icon;
    }

    public final Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setStyle(style)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setDefaults(notification.defaults);
        if (timeoutMs > 0) builder.setTimeoutAfter(timeoutMs);
        Notification built = builder.build();
        built.sound = notification.sound;
        built.audioStreamType = notification.audioStreamType;
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}

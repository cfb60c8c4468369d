/*
 * Builds and posts the app's notifications for a ping in progress and for its result. Both show
 * methods turn the counts into a title and progress text, then call showNotification. That method
 * creates the channel, builds the notification with a cached large icon, attaches an intent that
 * opens MainActivity, and posts it under a fixed id. The progress notification is ongoing, low
 * importance and always posted under id 0, so each update replaces the last one. The result goes
 * out under id 1 on its own high-importance channel that plays the default notification sound.
 * Exceptions in the show methods are reported to AppMetrica and not thrown.
 */
package ru.melmemex.ping.core.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import io.appmetrica.analytics.AppMetrica;

import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.R;

public class NotificationUtils {

    /**
     * Every progress update uses this id, so notify replaces the earlier progress notification
     * instead of adding a new one.
     */
    public static final int PING_NOTIFICATION_ID = 0;
    public static final int PING_RESULT_NOTIFICATION_ID = 1;
    /**
     * createChannel adds a sound only to the channel with this id.
     */
    private static final String END_CHANNEL = "ping_end2";

    private static final String CHANNEL_ID = "productivity";

    /**
     * Decoded once and then shared by every later notification in the process.
     */
    private static Bitmap largeBitmap;

    public static void showPingNotification(Context context, String host, int all, int current) {
        try {
            String title = context.getString(R.string.ping_resource, host);
            // Whole-number percentage done: 3 of 8 gives 300 / 8 = 37. An all of zero throws
            // ArithmeticException, and the catch reports it, so no notification is shown.
            int perc = current * 100 / all;
            String text = context.getString(R.string.ping_notification_text, all, current, perc);

            showNotification(context,
                    title,
                    text,
                    PING_NOTIFICATION_ID,
                    true,
                    NotificationManager.IMPORTANCE_LOW,
                    CHANNEL_ID,
                    R.string.channel_name,
                    R.string.channel_description
            );
        } catch (Exception e) {
            AppMetrica.reportError("Ошибка в showPingNotification", e);
        }
    }

    /**
     * Posted under its own id and channel, so it does not replace the progress notification.
     */
    public static void showPingResultNotification(Context context, int all, int current) {
        try {
            String title = context.getString(R.string.ping_finished);
            int perc = current * 100 / all;
            String text = context.getString(R.string.ping_notification_text, all, current, perc);

            showNotification(context,
                    title,
                    text,
                    PING_RESULT_NOTIFICATION_ID,
                    false,
                    NotificationManager.IMPORTANCE_HIGH,
                    END_CHANNEL,
                    R.string.channel_name_end,
                    R.string.channel_end_description
            );
        } catch (Exception e) {
            AppMetrica.reportError("Ошибка в showPingNotification", e);
        }
    }

    /**
     * Does nothing before Android O. On later versions, creating a channel whose id already exists
     * changes only its name and description, so changes to importance or sound here do not reach
     * devices that already have the channel.
     */
    public static void createChannel(Context context,
                                     String channelId,
                                     int importance,
                                     int channelName,
                                     int channelDescription) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(channelName);
            String description = context.getString(channelDescription);
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setVibrationPattern(new long[]{0});

            // Only the result channel gets a sound; the progress channel stays silent.
            if (channelId.equals(END_CHANNEL)) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mChannel.setSound(uri, attributes);
            }

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void showNotification(Context context,
                                        String title,
                                        String bigText,
                                        int id,
                                        boolean ongoing,
                                        int importance,
                                        String channelId,
                                        int channelName,
                                        int channelDescription) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without the system service nothing is posted, and no error is raised.
        if (notificationManager == null) return;

        // On O and later, a notification needs its channel to exist, so the channel is created on
        // every call before posting.
        createChannel(context, channelId, importance, channelName, channelDescription);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notif_small)
                .setContentTitle(title)
                .setContentText(bigText)
                .setOngoing(ongoing);

        // The large icon is set only on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (largeBitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher_round,
                        options);
            }

            builder.setLargeIcon(largeBitmap);
        }

        // On O and later the channel decides the sound. These builder calls set the sound on older
        // versions, where only non-LOW importance plays the default tone.
        if (importance != NotificationManager.IMPORTANCE_LOW) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            builder.setDefaults(0);
        }

        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top, instead of starting a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Both notifications use request code 0 and the same intent, so they share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setContentIntent(pendingIntent);

        notificationManager.notify(id, builder.build());
    }

    /**
     * Does nothing when the notification service is not available.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }
}

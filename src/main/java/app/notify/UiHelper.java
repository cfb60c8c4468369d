/*
 * Builds and posts the app's status notification, and holds font-loading helpers. buildStatusViews
 * fills a RemoteViews with the elapsed time, a lost percentage and three statistics. When a chart
 * is wanted, it re-themes the shared ChartEntries chart for the current night mode, lays it out
 * once per theme and renders it into a bitmap. buildNotification takes such views as content,
 * creates the channel on API 26 and later, adds a tap intent to MainActivity and posts the result
 * under the given id; cancelNotification removes that id. The font methods load a Typeface from a
 * temp file and pick the closest weight and style.
 */
package app.notify;

import androidx.core.provider.FontsContractCompat.FontInfo;

import chartaxis.ValueAxis;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import ru.melmemex.ping.MainActivity;
import ru.melmemex.ping.core.broadcast.StopReceiver;

import colors.ColorResources;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;

import ru.melmemex.ping.R;

public abstract class UiHelper {

    /**
     * Does nothing when the notification service is unavailable.
     */
    public static void cancelNotification(Context context, int idNotify) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(idNotify);
    }

    /**
     * Builds the status or chart RemoteViews. value2 out of value gives the lost percentage shown
     * while running. value3, value4 and value5 fill the three bold slots of the
     * notification_min_avg_max string. finished switches to the plain layout and the finished
     * title.
     */
    public static RemoteViews buildStatusViews(final Context context, String timeMH, int value,
                                               int value2, final double value3, final double value4,
                                               final double value5, final boolean finished,
                                               boolean showChart) {

        int t = 100;
        // The integer percentage is truncated: value=7 and value2=2 give 200/7 = 28. value must be
        // non-zero or this throws ArithmeticException, and a value2 above about 21 million
        // overflows the multiplication.
        int r = (value2 * t) / value;

        // The US locale keeps a dot as the decimal separator whatever the device language, so
        // 3.14159 always becomes "3.14".
        Locale loc = Locale.US;
        String refLevelStr = "<b>" + String.format(loc, "%.2f", value3) + "</b>";
        String refQualityStr = "<b>" + String.format(loc, "%.2f", value4) + "</b>";
        String refTaStr = "<b>" + String.format(loc, "%.2f", value5) + "</b>";

        // Night mode is read from the current configuration on every call, so a theme switch is
        // picked up on the next update.
        final boolean nightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;

        // The chart layouts are used only while the chart is wanted and the run is not finished;
        // otherwise the plain status layout is used. Each has a night and a day variant.
        final int layoutId = ((!showChart || finished) ?
                (nightMode ? R.layout.notification_status_night : R.layout.notification_status) :
                (nightMode ? R.layout.notification_chart_night : R.layout.notification_chart));


        final RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        // The stop button exists only in the chart layouts, and tapping it broadcasts to
        // StopReceiver. Request code 0 with FLAG_IMMUTABLE matches the same PendingIntent on each
        // call.
        if (showChart && !finished) {
            Intent broadcastIntent = new Intent(context, StopReceiver.class);
            broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            views.setOnClickPendingIntent(R.id.notification_stop, PendingIntent.getBroadcast(context, 0, broadcastIntent,
                    PendingIntent.FLAG_IMMUTABLE));
        }

        // While running, the progress text reads "&nbsp;<b>timeMH</b> (28% lost)" with the
        // localised lost string. Once finished, only the bold time is shown and the title changes
        // instead.
        String progressText = "&nbsp;<b>" + timeMH + "</b>";
        if (finished)
            views.setTextViewText(R.id.notification_title, context.getString(R.string.ping_finished));
        else
            progressText = progressText + " (" + r + "% " + context.getString(R.string.lost) + ")";


        views.setTextViewText(R.id.notification_progress, Html.fromHtml(progressText));

        views.setTextViewText(R.id.notification_stats, Html.fromHtml(context.getString(R.string.notification_min_avg_max,
                refLevelStr, refQualityStr, refTaStr)));

        if (showChart) {
            ChartEntries entries = ChartEntries.instance;
            // The chart is re-themed only on the first call or when night mode differs from the
            // one last applied. Resetting measured forces a fresh measure and layout below. The
            // axis line, axis text, line and fill all take the same theme colour.
            if (entries.nightMode == null || entries.nightMode != nightMode) {
                entries.nightMode = nightMode;
                entries.measured = false;
                ValueAxis xAxig;
                if (nightMode) {
                    xAxig = entries.chart.leftAxis;
                    xAxig.axisLineColor = ColorResources.getColor(context, R.color.chart_dark);
                    xAxig.textColor = ColorResources.getColor(context, R.color.chart_dark);
                    entries.dataSet.setColor(ColorResources.getColor(context, R.color.chart_dark));
                    entries.dataSet.fillColor = ColorResources.getColor(context, R.color.chart_dark);
                    entries.chart.setBackgroundColor(0);
                } else {
                    xAxig = entries.chart.leftAxis;
                    xAxig.axisLineColor = ColorResources.getColor(context, R.color.chart_light);
                    xAxig.textColor = ColorResources.getColor(context, R.color.chart_light);
                    entries.dataSet.setColor(ColorResources.getColor(context, R.color.chart_light));
                    entries.dataSet.fillColor = ColorResources.getColor(context, R.color.chart_light);
                    // The day theme has no background, so the bitmap step below fills the canvas
                    // with white.
                    entries.chart.setBackground(null);
                }
                entries.dataSet.notifyDataSetChanged();
                entries.chart.invalidate();
            }

            // Measures and lays out the detached chart view at exactly ChartEntries.width by
            // height, once per theme. Without this the view has no size and nothing can be drawn.
            if (!entries.measured) {
                entries.chart.measure(View.MeasureSpec.makeMeasureSpec(entries.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(entries.height, View.MeasureSpec.EXACTLY));
                // Layout all child views
                entries.chart.layout(0, 0, entries.chart.getMeasuredWidth(), entries.chart.getMeasuredHeight());
                entries.measured = true;
            }

            final View chartView = entries.chart;
            // Width and height must be positive here or createBitmap throws
            // IllegalArgumentException, so ChartEntries.width and height must be set before the
            // first chart render. RGB_565 keeps no alpha and uses two bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(chartView.getWidth(),
                    chartView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = chartView.getBackground();
            // With no background drawable the canvas is filled white before the chart is drawn on
            // top.
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            chartView.draw(canvas);

            views.setImageViewBitmap(R.id.notification_chart, bitmap);
        }

        return views;
    }

    /* Rounding helpers that reject NaN. */
    public static int roundToInt(double x) {
        if (Double.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Values beyond the int range clamp instead of wrapping: 3e9 returns Integer.MAX_VALUE and
        // -3e9 returns Integer.MIN_VALUE. Otherwise halves round up, so 2.5 gives 3 and -2.5 gives
        // -2.
        if (x > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (x < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(x);
    }

    /**
     * Math.round(float) already saturates at the int bounds, so only NaN needs a check here.
     */
    public static int roundToInt(float x) {
        if (Float.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(x);
    }

    /**
     * Math.round(double) saturates at the long bounds, so 1e30 gives Long.MAX_VALUE.
     */
    public static long roundToLong(double x) {
        if (Double.isNaN(x)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(x);
    }

    /**
     * Создаёт и отображает уведомление
     * @param context Контекст
     * @param idNotify ID уведомления
     * @param isWaitNotice Флаг постоянного уведомления
     * @param channelImportance Приоритет уведомления
     * @param channelIdStr ID канала уведомления
     * @param channelNameId Название канала уведомления (ID)
     * @param channelDescriptionId Описание канала уведомления (ID)
     * @param contentView Основные виды уведомления
     * @param bigContentView Расширенные виды уведомления
     * @return Созданное уведомление
     */

    public static Notification buildNotification(Context context,
                                                 final int idNotify,
                                                 final boolean isWaitNotice,
                                                 final int channelImportance,
                                                 String channelIdStr,
                                                 final int channelNameId,
                                                 final int channelDescriptionId,
                                                 RemoteViews contentView,
                                                 RemoteViews bigContentView) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null without building or posting anything when the notification service is
        // unavailable.
        if(notificationManager == null)
            return null;

        // From API 26 a channel is required. It is created or re-registered on every call with the
        // given id, localised name and description, and with vibration and lights off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelName = context.getString(channelNameId);
            String channelDescription = context.getString(channelDescriptionId);

            NotificationChannel channel = new NotificationChannel(channelIdStr, channelName, channelImportance);

            channel.setDescription(channelDescription);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setVibrationPattern(new long[]{
                    0});

            // Only the ping_end2 channel gets the default notification sound, with notification
            // usage attributes.
            if (channelIdStr.equals("ping_end2")) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            }

            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelIdStr);

        notificationBuilder.setSmallIcon(R.drawable.notif_small);

        // isWaitNotice makes the notice ongoing, so it cannot be swiped away, and also has it
        // removed 3000 ms after posting.
        notificationBuilder.setOngoing(isWaitNotice);

        if (isWaitNotice) {
            notificationBuilder.setTimeoutAfter(3000L);
        }

        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        notificationBuilder.setCustomContentView(contentView);
        if (bigContentView != null)
            notificationBuilder.setCustomBigContentView(bigContentView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The round launcher icon is decoded once and kept in the static notificationIcon,
            // then reused by every later notification.
            if (notificationIcon == null) {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                notificationIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round, ops);
            }

            notificationBuilder.setLargeIcon(notificationIcon);
        }

        Notification notification = notificationBuilder.build();

        // IMPORTANCE_LOW gets no sound and its defaults are cleared. Other levels get the default
        // notification sound. From API 26 the channel's settings decide the sound.
        if (channelImportance != NotificationManager.IMPORTANCE_LOW) {
            notification.sound =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            notification.audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        } else {
            // Clears the default sound, vibration and light flags for low-importance notices.
            notification.defaults = 0;
        }

        Intent notificationIntent;

        // Tapping the notification opens MainActivity, and SINGLE_TOP reuses it when it is already
        // on top. Request code 0 makes every notification share one PendingIntent.
        notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_MUTABLE);
        notification.contentIntent = intent;

        // Posting again with the same idNotify replaces the earlier notification;
        // cancelNotification removes it.
        notificationManager.notify(idNotify, notification);

        return notification;
    }

    /**
     * Filled lazily by buildNotification on API 26 and later, and never cleared.
     */
    public static Bitmap notificationIcon;

    /**
     * Subclasses build a Typeface from font-family resource entries or from a FontInfo array.
     */
    public abstract Typeface createFromFamilyEntry(Context context, FontFamilyFilesResourceEntry fontInfo, Resources resources, int styleIndex);

    public abstract Typeface createFromFonts(Context context, FontInfo[] families, int style);

    public UiHelper() {
        new ConcurrentHashMap<>();
    }

    /**
     * Copies the stream into a temp file from FontFileLoader and loads the Typeface from that
     * file. Returns null when no temp file is obtained, when the copy reports failure, or when
     * loading throws a RuntimeException. Once obtained, the temp file is deleted in every case,
     * including after a successful load.
     */
    public Typeface createFromStream(Context context, InputStream stream) {
        File tempFile = FontFileLoader.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!FontFileLoader.copyStreamToFile(tempFile, stream)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Takes the same temp-file route as createFromStream but copies the raw resource id; path and
     * cookie are not used.
     */
    public Typeface createFromResource(Context context, Resources resources, int id, String path, int cookie) {
        File tmpFile = FontFileLoader.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!FontFileLoader.copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Picks the font closest to the requested weight and italic style.
     *
     * @param families      families the input font families for styling.
     * @param style         style the requested font style.
     * @return the matched font family.
     */

    public FontInfo findBestMatch(FontInfo[] families, int style) {
        // Bit 1 of style (Typeface.BOLD) sets the target weight to 700, otherwise 400; bit 2
        // (Typeface.ITALIC) asks for italic. Weight distance is doubled and an italic mismatch
        // adds 1, so weight decides before italic. For bold italic, a 700 upright font scores 1
        // and a 600 italic font scores 200.
        int targetScore = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        FontInfo match = null;
        int score = Integer.MAX_VALUE;
        for (FontInfo font : families) {
            int newScore = Math.abs(font.getWeight() - targetScore) * 2;
            newScore += font.isItalic() == italic ? 0 : 1;
            // The strict comparison keeps the earliest font on a tie; an empty array returns null.
            if (match == null || score > newScore) {
                match = font;
                score = newScore;
            }
        }
        return match;
    }
}

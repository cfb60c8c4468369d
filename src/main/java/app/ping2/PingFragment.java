/*
 * Runs a ping from the screen. It reads and normalizes the host, builds the RTT chart, starts a
 * PingTask, and stops the run when pressed again while one is active. setupViews fills the
 * FrameLayout made in onCreateView and runs again on configuration changes; if a run is active, it
 * restores the stop state and points PingState.shared.listener at this instance. Run data lives in
 * static counters and in singletons such as PingState.shared, ChartEntries.instance and
 * PingPreferences.instance, so a rebuilt fragment sees a running run. finishPing turns the
 * counters into a completion notification once per start.
 */
package app.ping2;

import common.AdRequestBuilder;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;

import settings.SettingKeys;
import com.google.android.material.button.MaterialButton;

import io.appmetrica.analytics.AppMetrica;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adrequest.AdRequestData;
import ads.FullScreenAd;
import app.analytics.Analytics;
import anim.AnimatorEndListener;
import app.history.CacheHolder;
import wrappers.RunnableWrapper;
import chart.BaseSeries;
import chart.LineSeries;
import chart.SeriesData;
import chartaxis.ValueAxis;
import chartfill.FillProvider;
import chartformat.DecimalValueFormatter;
import chartutil.DisplayUnits;
import chartutil.DoublePoint;
import chartutil.ViewportBounds;
import chartview.ChartFitRunnable;
import chartview.LineChartView;
import colors.ColorResources;
import app.colorproperty.FontHolder;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import history.SyncedListAdapter;
import app.notify.ChartEntries;
import app.notify.NotificationHolder;
import app.notify.UiHelper;
import ping.service.PingState;
import ping.service.PingTask;
import preferences.PingPreferences;
import settings.LogSettings;
import tasks.DeferredAction;
import watcher.HostTextWatcher;

import ru.melmemex.ping.R;

public class PingFragment
        extends BaseFragment {

    /**
     * Application context, not the activity's, used to post and cancel notifications in finishPing
     * and startPing.
     */
    public Context appContext;
    public View rootView;
    public ScrollView scrollView;
    public AppCompatAutoCompleteTextView hostInput;
    public ImageView iconView;
    public TextView outputView;
    public TextView fadingView;
    /**
     * Collects the lines shown in outputView; recreated by each setupViews call and emptied at
     * every start.
     */
    public OutputWriter outputWriter;
    public MaterialButton pingButton;
    public AnimatedVectorDrawableCompat loadingDrawable;
    /**
     * One instance shared by the ping button and the status icon; created lazily in setupViews and
     * reused on later rebuilds.
     */
    public ClickActionListener clickListener;
    /**
     * Set by refreshHistory before it posts its deferred action.
     */
    public boolean loaded = false;
    /**
     * Guards finishPing so its summary runs once per run; startPing sets it back to false.
     */
    public boolean finishing = false;
    /**
     * The packet counters and RTT fields below are zeroed at each new start in startPing. They are
     * shared by every instance, so a rebuilt fragment goes on counting a running run.
     */
    public static int sentPackets = 0;
    public static int lostPackets = 0;
    public static int lastSequence = 0;
    public static double rttSum = 0.0D;
    public static double rttMin = 0.0D;
    public static double rttMean = 0.0D;
    public static double rttMax = 0.0D;
    /**
     * Capacity of three, matching the three suggestions kept by collapseSuggestions; cleared at
     * every start.
     */
    public final ArrayList<String> pingHistory = new ArrayList<>(3);
    /**
     * Counts started runs only; stopping a run does not change it.
     */
    public int pingAttempts = 0;
    public List cachedItems;
    public SyncedListAdapter historyAdapter;
    public FullScreenAd adSlot;

    // Оставляем в подсказках не больше трёх хостов.
    public static void collapseSuggestions(PingFragment fragment) {
        // The suspended flag makes the trimming below run once; later calls only post the delayed
        // action.
        SyncedListAdapter adapter = fragment.historyAdapter;
        if (!adapter.suspended) {
            adapter.suspended = true;
            List shownItems = adapter.backingItems;
            shownItems.clear();
            int count = 0;
            // Copies items in the order of items and stops after the third, so a list of five
            // keeps only its first three.
            for (String item : (ArrayList<String>) adapter.items) {
                shownItems.add(item);
                if (++count == 3) {
                    break;
                }
            }
            // The adapter is emptied and refilled from backingItems, so the dropdown shows at most
            // the three copied hosts.
            adapter.clear();
            adapter.addAll(shownItems);
            adapter.notifyDataSetInvalidated();
        }
        // A no-argument Handler binds to the calling thread's looper, so the action runs there
        // after 200 ms whether or not trimming happened.
        new Handler().postDelayed(new DelayedActionRunnable(fragment, 0), 200L);
    }

    // Loads the hosts of past runs and drops them down under the host field.
    public static void refreshHistory(PingFragment fragment) {
        // The flag is set before posting so the deferred action already sees it.
        fragment.loaded = true;
        fragment.postOnUi(null);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Стираем состояние списка при перерисовке.
        cachedItems = null;
        // The adapter is dropped along with its items, so anything that needs it must build a new
        // one after the rebuild.
        historyAdapter = null;
        super.onConfigurationChanged(newConfig);
        // Создаём элементы интерфейса заново.
        this.setupViews(LayoutInflater.from(getActivity()), (ViewGroup) getView());
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A full-screen ad load starts with each view creation; FragmentCallbacks tagged 1
        // receives its outcome.
        FragmentActivity activity = requireActivity();
        AdRequestBuilder requestBuilder = new AdRequestBuilder(22);
        FullScreenAd.load(activity, "ca-app-pub-0000000000000000/0000000000",
                new AdRequestData(requestBuilder), new FragmentCallbacks(this, 1));
        // A bare FrameLayout is returned as the root, so setupViews can later swap its contents
        // without replacing the fragment's view.
        FrameLayout layout = new FrameLayout(getActivity());
        this.setupViews(inflater, layout);
        return layout;
    }

    public final void setupViews(LayoutInflater inflater, ViewGroup parent) {
        // Clears views from an earlier call so a rebuild does not stack a second layout on top.
        parent.removeAllViewsInLayout();
        // With a non-null parent, inflate attaches the layout and returns the parent, so the
        // lookups below search the whole container.
        View mainView = inflater.inflate(R.layout.fragment_ping, parent);

        final Typeface flex = FontHolder.typeface;
        appContext = getContext().getApplicationContext();
        scrollView = (ScrollView) mainView.findViewById(R.id.scrolling_container);
        hostInput = (AppCompatAutoCompleteTextView) mainView.findViewById(R.id.host_entry);
        final TextView indicatorLabel = (TextView) mainView.findViewById(R.id.text_status_indicator);
        iconView = (ImageView) mainView.findViewById(R.id.status_image);
        pingButton = (MaterialButton) mainView.findViewById(R.id.ping_button);
        outputView = (TextView) mainView.findViewById(R.id.main_scroll_view);
        fadingView = (TextView) mainView.findViewById(R.id.ad);

        hostInput.setTypeface(flex);
        outputView.setTypeface(flex);
        indicatorLabel.setTypeface(flex, Typeface.BOLD);
        fadingView.setTypeface(flex, Typeface.BOLD);

        // The separator ends up as the platform line separator; each writer starts empty with a
        // zero line count.
        OutputWriter writer = new OutputWriter();
        writer.separator = "\n";
        writer.text = new StringBuilder();
        writer.lineCount = 0;
        writer.view = outputView;
        writer.separator = System.lineSeparator();
        this.outputWriter = writer;

        PingPreferences preferences = PingPreferences.instance;
        // The field is prefilled with the last pinged host on every rebuild.
        hostInput.setText(preferences.getLastHost());

        postOnUi(null);

        // Both the button and the icon get the same cached listener tagged 1, so either one starts
        // or stops a run.
        this.pingButton.setOnClickListener(this.clickListener != null ? this.clickListener : (this.clickListener = new ClickActionListener(this, 1)));
        this.iconView.setOnClickListener(this.clickListener != null ? this.clickListener : (this.clickListener = new ClickActionListener(this, 1)));

        this.loadingDrawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.vector_drawable_tap_target);

        // A run outlives a rebuild; here the UI is reset to its running form: output cleared,
        // input locked, button labelled stop.
        if (PingState.shared.isRunning()) {
            fadingView.setVisibility(View.GONE);
            this.outputWriter.lineCount = 0;
            this.outputWriter.text.setLength(0);
            this.outputWriter.view.setText("");
            String lastHost = preferences.getLastHost();
            hostInput.setText(lastHost);
            hostInput.setEnabled(false);
            this.animateHideButton(R.string.ping_stop_button);
            final NotificationResultCallback result = new NotificationResultCallback(this);
            // The result listener is rebound to this new instance so results of the running ping
            // reach the current views.
            PingState.shared.listener = result;
            final Context context = getContext();
            if (context != null) {
                // When running, the refresh drawable replaces the tap-target one set above; the
                // icon gets whichever was chosen last.
                this.loadingDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_refresh_green_24dp);
            }
        }

        this.iconView.setImageDrawable(this.loadingDrawable);

        this.outputView.setOnLongClickListener(new ShareLongClickListener(this));

        this.hostInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        this.hostInput.addTextChangedListener(new HostTextWatcher(2, this));

        // The host field itself uses a separate listener tagged 0, not the shared one.
        this.hostInput.setOnClickListener(new ClickActionListener(this, 0));
    }

    @Override
    public final void onStopPing() {
    }

    public final void onPingClicked(View view) {
        // The input is trimmed, so an all-space entry counts as empty.
        String host = hostInput.getText().toString().trim();

        // With an empty field a press neither starts nor stops a run, since startPing is never
        // reached.
        if ("".equals(host)) return;

        // The view is passed through so startPing can tell an icon press from a call made in code.
        this.startPing(view, host);
    }

    public final void startPing(View view, String host) {
        // Обрабатываем введенный адрес хоста
        if (host.startsWith("http://"))
            host = host.substring(7);

        if (host.startsWith("https://"))
            host = host.substring(8);

        if (view == null)
            hostInput.setText(host);

        // Сбрасываем текущий статус
        finishing = false;

        final LogSettings instance = LogSettings.instance;
        if (instance.isEnabled(1)) {
            // Clears the completion notification (id 2) that finishPing posts, so a new run does
            // not show the old summary.
            UiHelper.cancelNotification(appContext, 2);
        }
        final Context context = getContext();
        final PingState pingState = PingState.shared;
        // The same method starts an idle ping or stops a running one.
        if (!pingState.isRunning()) {
            // Прячем клавиатуру, если запуск произошел с помощью иконки
            if (view != null && view == iconView) {
                try {
                    final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception exc) {
                    AppMetrica.reportError("\u041f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0441\u043a\u0440\u044b\u0442\u0438\u0438 \u043a\u043b\u0430\u0432\u0438\u0430\u0442\u0443\u0440\u044b", exc);
                }
            }
            if (context != null) {
                // Запускаем анимацию иконки
                final AnimatedVectorDrawableCompat loadingDrawable;
                if ((loadingDrawable = (this.loadingDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.vector_drawable_tap_target))) != null) {
                    this.iconView.setImageDrawable(loadingDrawable);
                    this.loadingDrawable.start();
                }
            }

            // Обнуляем счетчики
            this.sentPackets = 0;
            this.lastSequence = 0;
            this.lostPackets = 0;
            this.rttSum = 0.0D;
            this.rttMin = 0.0D;
            this.rttMean = 0.0D;
            this.rttMax = 0.0D;
            // These static counters are read by finishPing for the summary, so they must be zeroed
            // before the new task starts.
            this.pingHistory.clear();

            if (fadingView.getVisibility() != View.GONE) {
                fadingView.animate()
                        .setDuration(250L)
                        .alpha(0.0F)
                        .setListener(new AnimatorEndListener(7, this));
            }

            // Clears both the buffer and the view so old output is not appended to.
            this.outputWriter.lineCount = 0;
            this.outputWriter.text.setLength(0);
            this.outputWriter.view.setText("");

            // Запоминаем последний пинг.
            {
                PingPreferences preferences = PingPreferences.instance;
                final SharedPreferences.Editor editor = preferences.preferences.edit();
                editor.putString("last_host",
                        host);
                editor.apply();
                // The cached host is cleared after the write so the next getLastHost reads the new
                // value.
                preferences.cachedHost = null;
            }

            // Получаем настройки приложения
            int pingsCount = instance.preferences.getInt(
                    "pings_count", 0);
            // The stored value is an index into settings_counts_values; index 0 stays 0 without a
            // lookup, while e.g. index 2 parses the third entry. A bad index or a non-numeric
            // entry falls back to 0.
            if (pingsCount != 0) {
                try {
                    pingsCount = Integer.parseInt(getResources().getStringArray(R.array.settings_counts_values)[pingsCount]);
                } catch (Exception exc) {
                    Log.e("PingFragment",
                            "Something wrong with settings: "
                                    + exc.getMessage(), exc);
                    pingsCount = 0;
                }
            }

            int packetSize = instance.preferences.getInt(
                    "packet_size", 56);
            // Values below 1 fall back to 56 bytes; the TTL check below falls back to 64 the same
            // way.
            if (packetSize < 1)
                packetSize = 56;

            int ttl = instance.preferences.getInt("ttl", 64);
            if (ttl < 1)
                ttl = 64;

            final String intervalValue = instance.preferences.getString(SettingKeys.keyOf(8),
                    String.valueOf(SettingKeys.defaultOf(8)));

            double interval;
            try {
                interval = Double.parseDouble(intervalValue);
            } catch (NumberFormatException exc) {
                HashMap params = new HashMap<>();
                params.put("interval_to_parse", intervalValue);
                Analytics.reportEventWithParams("Interval error", params);
                // An unparseable interval is reported with its raw text and replaced by 1.0.
                interval = 1.0D;
            }

            ChartEntries chartEntries = ChartEntries.instance;
            Activity activity = requireActivity();

            // The dirty flag means the chart size is measured only on the first start: full
            // display width, and a height of 80 dp in pixels, e.g. 160 px at density 2.0.
            if (!chartEntries.dirty) {
                chartEntries.dirty = true;
                Point displaySize = new Point();
                activity.getWindowManager()
                        .getDefaultDisplay().getSize(displaySize);
                chartEntries.width = displaySize.x;
                chartEntries.height = (int) (Resources.getSystem()
                        .getDisplayMetrics().density * 80.0F);
            }

            // The shared entry list and positions are reset on every start, so each run's chart
            // begins empty.
            chartEntries.xValue = 0.0F;
            chartEntries.yValue = 0.0F;
            chartEntries.measured = false;
            ArrayList entries = chartEntries.entries;
            entries.clear();
            LineSeries dataSet = new LineSeries("", entries);
            dataSet.drawVerticalHighlight = true;
            dataSet.drawHorizontalHighlight = true;
            dataSet.highlightLineWidth = 0.5F;
            dataSet.highlightLineWidth = DisplayUnits.dpToPx(0.5F);
            dataSet.fillColor = Color.rgb(140, 234, 255);
            dataSet.fillAlpha = 85;
            dataSet.lineWidth = 2.5F;
            dataSet.drawFilled = false;
            dataSet.mode = 1;
            dataSet.circleColors = null;
            dataSet.circleHoleColor = -1;
            dataSet.circleRadius = 8.0F;
            dataSet.circleHoleRadius = 4.0F;
            dataSet.cubicIntensity = 0.2F;
            dataSet.fillFormatter = new FillProvider(12);
            dataSet.drawCircles = true;
            dataSet.drawCircleHole = true;
            ArrayList circleColors = new ArrayList<>();
            dataSet.circleColors = circleColors;
            circleColors.clear();
            circleColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
            chartEntries.dataSet = dataSet;

            // Final look of the series: mode 3, filled, no circles, a 3 dp line, and fill color
            // and line color both from chart_light.
            dataSet.mode = 3;
            dataSet.cubicIntensity = 0.2F;
            dataSet.drawFilled = true;
            dataSet.drawCircles = false;
            dataSet.lineWidth = DisplayUnits.dpToPx(3.0F);
            LineSeries chartDataSet = chartEntries.dataSet;
            chartDataSet.fillAlpha = 25;
            chartDataSet.drawHorizontalHighlight = false;
            chartDataSet.fillFormatter = new RunnableWrapper(26, chartEntries);
            chartDataSet.setColor(ColorResources.getColor(activity, R.color.chart_light));
            chartEntries.dataSet.fillColor = ColorResources.getColor(activity, R.color.chart_light);

            // create a data object with the data sets
            LineSeries[] dataSets = {chartEntries.dataSet};
            SeriesData lineData = new SeriesData();
            // Bounds start inverted, maxima at -Float.MAX_VALUE and minima at Float.MAX_VALUE,
            // before calcMinMax runs over the series.
            lineData.yMax = -Float.MAX_VALUE;
            lineData.yMin = Float.MAX_VALUE;
            lineData.xMax = -Float.MAX_VALUE;
            lineData.xMin = Float.MAX_VALUE;
            lineData.leftAxisMax = -Float.MAX_VALUE;
            lineData.leftAxisMin = Float.MAX_VALUE;
            lineData.rightAxisMax = -Float.MAX_VALUE;
            lineData.rightAxisMin = Float.MAX_VALUE;
            ArrayList dataSetList = new ArrayList<>();
            dataSetList.add(dataSets[0]);
            lineData.dataSets = dataSetList;
            lineData.calcMinMax();
            chartEntries.lineData = lineData;

            for (Object item : dataSetList) {
                ((BaseSeries) item).drawValues = false;
            }
            // text size of values
            for (BaseSeries item : (List<BaseSeries>) chartEntries.lineData.dataSets) {
                item.valueTextSize = DisplayUnits.dpToPx(9.0F);
            }

            // The chart is built from defaults, then the block below turns off touch, drag, scale,
            // the right axis, the legend and the x axis, leaving a display-only chart with one
            // left axis.
            LineChartView chart = new LineChartView(activity);
            chart.data = null;
            chart.highlightPerTapEnabled = true;
            chart.dragDecelerationEnabled = true;
            chart.dragDecelerationFriction = 0.9F;
            chart.defaultValueFormatter = new DecimalValueFormatter(0);
            chart.touchEnabled = true;
            chart.noDataText = "No chart data available.";
            chart.viewportBounds = new ViewportBounds();
            chart.offsetsCalculated = false;
            chart.maxHighlightDistance = 0.0F;
            chart.jobs = new ArrayList<>();
            chart.init();
            chart.maxVisibleCount = 100;
            chart.autoScaleMinMax = false;
            chart.doubleTapToZoomEnabled = true;
            chart.highlightPerDragEnabled = true;
            chart.dragXEnabled = true;
            chart.dragYEnabled = true;
            chart.scaleXEnabled = true;
            chart.scaleYEnabled = true;
            chart.drawGridBackground = false;
            chart.minOffset = 15.0F;
            chart.offsetsBuffer = new RectF();
            chart.zoomMatrixBuffer = new Matrix();
            new Matrix();
            chart.customViewport = false;
            chart.lowestVisiblePoint = DoublePoint.obtain(0.0D, 0.0D);
            chart.highestVisiblePoint = DoublePoint.obtain(0.0D, 0.0D);
            chart.positionBuffer = new float[2];
            chart.customViewport = true;
            chart.post(new ChartFitRunnable(chart));

            chart.description.enabled = false;
            chart.touchEnabled = false;
            chart.dragXEnabled = false;
            chart.dragYEnabled = false;
            chart.scaleXEnabled = false;
            chart.scaleYEnabled = false;
            chart.autoScaleMinMax = false;
            chart.drawGridBackground = false;
            chart.rightAxis.enabled = false;
            chart.legend.enabled = false;
            chart.xAxis.enabled = false;

            ValueAxis axis = chart.leftAxis;
            axis.axisLineColor = ColorResources.getColor(activity, R.color.chart_light);
            axis.labelCount = 4;
            axis.forceLabels = false;
            axis.textColor = ColorResources.getColor(activity, R.color.chart_light);
            axis.labelPosition = 2;
            axis.drawGridLines = false;

            // set data
            chart.setData(chartEntries.lineData);
            // don't forget to refresh the drawing
            chart.invalidate();
            // The chart is kept in ChartEntries for use outside this method.
            chartEntries.chart = chart;

            final NotificationResultCallback result = new NotificationResultCallback(this);
            // The listener must be set here, before the normalization below, which sends its
            // warning through pingState.listener.
            pingState.listener = result;

            // Приводим адрес к виду, который вернёт разбор URL
            try {
                boolean hasScheme;
                if (!host.startsWith("http") && !host.startsWith("https")) {
                    hasScheme = false;
                } else {
                    hasScheme = true;
                }

                String urlText;
                if (!hasScheme) {
                    urlText = "https://".concat(host);
                } else {
                    urlText = host;
                }

                if (urlText.endsWith("/")) {
                    urlText = urlText.substring(0, urlText.length() - 1);
                }

                URL url = new URL(urlText);
                // The scheme is kept only if the user typed one, so the result compares directly
                // with the input.
                String parsedHost = (hasScheme ? url.getProtocol() + "://" : "") + url.getHost();
                // On a mismatch, e.g. "example.com/" against "example.com", a warning is shown and
                // the parsed host replaces both the run's host and the saved one.
                if (!host.equals(parsedHost)) {
                    pingState.listener.onResultDelivered("Warning: host " + host + " is incorrect, using " + parsedHost, false);
                    host = parsedHost;

                    PingPreferences preferences = PingPreferences.instance;
                    final SharedPreferences.Editor editor = preferences.preferences.edit();
                    editor.putString("last_host",
                            parsedHost);
                    editor.apply();
                    preferences.cachedHost = null;
                }
            } catch (Exception exc) {
                Analytics.reportError("Host parse error", exc);
            }

            HashMap params = new HashMap<>();
            params.put("host", host);
            Analytics.reportEventWithParams("Ping host", params);
            // The shared result counters are zeroed before the task starts so finishPing does not
            // read the previous run's totals.
            pingState.timedOut = false;
            pingState.transmitted = 0;
            pingState.lost = 0;
            new PingTask(
                    pingsCount,
                    packetSize,
                    ttl,
                    interval,
                    host).execute();

            // The field stays locked while the run is active; the stop branch unlocks it.
            this.hostInput.setEnabled(false);
            this.animateHideButton(R.string.ping_stop_button);
            this.pingAttempts++;
        } else {
            // Прерываем пинг
            pingState.killProcess();
            // убираем уведомление.
            UiHelper.cancelNotification(this.appContext, 1);

            this.hostInput.setEnabled(true);
            this.animateHideButton(R.string.ping_start_button);

            // Возвращаемся к начальному статусу
            final Context context2;
            final AnimatedVectorDrawableCompat loadingDrawable;
            if ((context2 = this.getContext()) != null) {
                if ((loadingDrawable = (this.loadingDrawable = AnimatedVectorDrawableCompat.create(context2, R.drawable.ic_refresh_green_24dp))) != null) {
                    this.iconView.setImageDrawable(loadingDrawable);
                    this.loadingDrawable.start();
                }
            }
        }
    }

    public final void animateHideButton(int stringId) {
        // Slides the button down by its own height while fading it out; the end action receives
        // the string id for the new label.
        this.pingButton.animate()
                .translationY(this.pingButton.getHeight())
                .alpha(0.0F)
                .setDuration(350)
                .withEndAction(new RevealAnimationRunnable(this, stringId));
    }

    public final void postOnUi(Runnable runnable) {
        // The deferred action tagged 15 holds this fragment and the runnable, which callers here
        // pass as null.
        CacheHolder.instance.cache.post(new DeferredAction(this, 15, runnable));
    }

    public final void finishPing() {
        if (!this.finishing) {
            this.finishing = true;
            // The held notification is dropped before the summary is built.
            NotificationHolder.instance.notification = null;

            int transmitted = this.sentPackets;
            int lost = this.lostPackets;
            PingState pingState = PingState.shared;
            // PingState totals win only when both are nonzero; e.g. transmitted 10 and lost 0
            // there fall back to the fragment's own counters.
            if (pingState.lost != 0 && pingState.transmitted != 0) {
                transmitted = pingState.transmitted;
                lost = pingState.lost;
            }

            double sum = this.rttSum;
            // The average divides the RTT sum by the replies, transmitted less lost packets; for
            // example a sum of 120 over 4 replies gives 30. A zero sum gives 0 and skips the
            // division.
            double average = sum != 0.0D ? sum / (transmitted - lost) : 0.0D;

            final Context context = this.appContext;
            String host = PingPreferences.instance.getLastHost();
            double min = this.rttMin;
            double max = this.rttMax;

            // No summary is posted if nothing was sent, but the ongoing notification is still
            // cancelled below.
            if (transmitted > 0) {
                try {
                    UiHelper.buildNotification(context, 2, false,
                            NotificationManager.IMPORTANCE_HIGH, "ping_end2",
                            R.string.ping_ended_title, R.string.ping_finished,
                            UiHelper.buildStatusViews(context,
                                    host, transmitted, lost, min, average, max, true, false),
                            null);
                } catch (Exception exc) {
                    AppMetrica.reportError("\u041e\u0448\u0438\u0431\u043a\u0430 \u0432 showPingNotification", exc);
                }
            }

            // Runs on every first call, so the ongoing notification (id 1) is gone once the run
            // ends.
            UiHelper.cancelNotification(this.appContext, 1);
        }
    }
}

/*
 * Runs many unrelated posted tasks through one Runnable type. The constructor pairs an integer
 * kind with a target object, and run() switches on kind, casts target to the type that branch
 * expects and does that branch's work. If kind and target do not match, the cast throws
 * ClassCastException when the task runs. Kind 8 and any value above 24 fall through to the last
 * branch, which treats target as a HostTextWatcher. Most branches are single calls. The larger
 * ones save a string queue to preferences, rebuild two bar charts, recreate an activity by a path
 * that depends on the API level, and load an emoji typeface in buildEmojiFont().
 */
package app.dispatch2

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.k_2
import androidx.activity.l_2
import androidx.core.graphics.TypefaceCompat
import androidx.emoji2.text.p_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import colors.ColorResources
import com.google.android.gms.internal.ads.Ec
import com.google.android.gms.internal.ads.Hf
import com.google.android.gms.internal.ads.Lf
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import div.DivView
import emoji.EmojiMetadataParser
import app.notify.FontFileLoader
import app.ping2.PingFragment
import app.ping2.ServiceBinding
import highlight.ChartHighlightOptions
import java.util.ArrayDeque
import launch.AppLaunchCoordinator
import prefs.PreferenceQueueWriter
import recreate.ActivityLifecycleCallbacks
import recreate.ActivityRecreateHelper
import ru.melmemex.ping.DetailActivity
import ru.melmemex.ping.MainActivity
import ru.melmemex.ping.R
import ru.melmemex.ping.SourcePingActivity
import wrappers.RunnableWrapper
import app.ping.IntentServiceTask
import sheet.SheetSlideTask
import visibility.VisibilityTracker
import watcher.HostTextWatcher
import widget.LayoutRequestView

/**
 * A single [Runnable] that, depending on [kind], performs one of several posted tasks on [target].
 */
class TaggedRunnable (val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            // Target must be a no-argument function. Whatever it returns is discarded.
            0 -> (target as Function0<*>).invoke()
            1 -> (target as CarouselLayoutManager).B0()
            2 -> (target as LayoutRequestView).requestLayout()
            3 -> {
                val w = target as PreferenceQueueWriter
                // The lock is the queue object itself, so the join and the write stay consistent
                // with any other code that also locks on that queue.
                synchronized(w.queue) {
                    // A separator follows every element, the last one included: "a" and "b" with
                    // "," are stored as "a,b,", and an empty queue is stored as an empty string.
                    // commit() writes synchronously before the lock is released.
                    val sb = StringBuilder()
                    (w.queue as ArrayDeque<String>).forEach { sb.append(it).append(w.separator as String) }
                    (w.preferences as SharedPreferences).edit().putString(w.key as String, sb.toString()).commit()
                }
            }
            4 -> {
                val task = target as IntentServiceTask
                // Used as a timeout: it logs the intent's action and then finishes the task's
                // completion with null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.intent.action + " finishing.")
                task.completion.finish(null)
            }
            5 -> {
                val task = target as SheetSlideTask
                // The posted flag is reset on every run, whichever branch below is taken, and also
                // when neither is.
                task.posted = false
                val sheetBehavior = task.behavior as SideSheetBehavior

                // When i is null the safe call gives null, which is not == true, so that case goes
                // on to the h == 2 check.
                if (sheetBehavior.i?.continueSettling(true) == true) {
                    task.continueSettling(task.targetState)
                } else if (sheetBehavior.h == 2) {
                    sheetBehavior.s(task.targetState)
                }
            }
            6 -> {
                val divView = target as DivView
                // getChildCount() is read again on each pass. Every child goes to the release
                // visitor before removeAllViews() detaches them all. A null child at an index
                // below the count throws IndexOutOfBoundsException.
                var i = 0
                while (i < divView.getChildCount()) {
                    val child = divView.getChildAt(i) ?: throw IndexOutOfBoundsException()
                    divView.component.releaseVisitor().accept(child)
                    i++
                }
                divView.removeAllViews()
            }
            7 -> { (target as VisibilityTracker).scheduled = false }
            9 -> (target as ComponentActivity).invalidateOptionsMenu()
            10 -> {
                val callbackHolder = target as k_2
                // The pending callback is cleared only after run() returns. If run() throws, c
                // stays set.
                val pending = callbackHolder.c
                if (pending != null) {
                    pending.run()
                    callbackHolder.c = null
                }
            }
            11 -> { l_2.a(target as l_2) }
            12 -> { buildEmojiFont() }
            13 -> {
                val owner = target as ProcessLifecycleOwner
                // The two checks run in sequence. The second one can see the d that the first has
                // just set, so with c = 0 and b = 0 a single run dispatches ON_PAUSE and then
                // ON_STOP.
                if (owner.c == 0) {
                    owner.d = true
                    owner.g.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.b == 0 && owner.d) {
                    owner.g.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.e = true
                }
            }
            14 -> { (target as com.google.android.material.textfield.c_2).t(true) }
            15 -> {
                val field = target as com.google.android.material.textfield.h
                // The popup state is read once and used for both t and m, so the two agree after
                // this run.
                val isPopupShowing: Boolean = field.h.isPopupShowing()
                field.t(isPopupShowing)
                field.m = isPopupShowing
            }
            // The !! throws NullPointerException if the layout holds no EditText.
            16 -> { (target as TextInputLayout).editText!!.requestLayout() }
            17 -> { (target as com.google.android.material.timepicker.e_2).g() }
            18 -> { com.monetization.ads.mediation.banner.e_2.b(target as com.monetization.ads.mediation.banner.d_2) }
            19 -> {
                val activity = target as DetailActivity
                
                // The text fields use safe calls on history, so a null history leaves those fields
                // showing null text. The chart for the current ping is then skipped, and only the
                // carrier views are hidden.
                val binding = activity.binding
                binding.dateTime.text = activity.history?.dateTime(false)
                binding.ipAddress.text = if (activity.history?.ip == null)
                    activity.getString(R.string.no_value)
                else
                    activity.history?.ip
                // The no-value string is shown if any of min, avg or max is exactly 0.0. With a
                // null history all three comparisons are false, so minAvgMax's null is shown.
                binding.minAvgMax.text =
                    if (activity.history?.minAnswerTime == 0.0 || activity.history?.avgAnswerTime == 0.0 || activity.history?.maxAnswerTime == 0.0) activity.getString(
                        R.string.no_value
                    ) else activity.history?.minAvgMax
                // With a null history this reads "null%".
                binding.sentLost.text = "${activity.history?.sentLostPercent}%"
                binding.connectionType.text = activity.history?.getLocConnectionType(activity)
                if (activity.history != null) {
                    binding.toolbar.title = activity.history!!.host
                    if (activity.history!!.isCellular) {
                        binding.carrierLabel.visibility = View.VISIBLE
                        binding.carrierName.visibility = View.VISIBLE
                        binding.carrierName.text = activity.history!!.carrierName
                    } else {
                        binding.carrierLabel.visibility = View.GONE
                        binding.carrierName.visibility = View.GONE
                    }
                    val chart = binding.currentPingChart
                    activity.configureChart(chart)
                    val timeEntries = ArrayList<com.github.mikephil.charting.data.BarEntry>()
                    var i = 1
                    // Throws NullPointerException if sourceTimings or any timing in it is null.
                    for (value in activity.history!!.sourceTimings!!) {
                        timeEntries.add(
                            com.github.mikephil.charting.data.BarEntry(
                                (i + 1).toFloat(),
                                value!!.toFloat()
                            )
                        )
                        i++
                    }
                    val timeDataSet: com.github.mikephil.charting.data.BarDataSet
                    // If the chart already holds at least one data set, the first one is reused:
                    // its entries are replaced and b(), a() and h() are called in that order.
                    // Otherwise a new single data set with one bar color is built and installed
                    // through l().
                    if (chart.b != null && chart.b.c() > 0) {
                        timeDataSet =
                            chart.b.b(0) as com.github.mikephil.charting.data.BarDataSet
                        timeDataSet.o = timeEntries
                        timeDataSet.b()
                        chart.b.a()
                        chart.h()
                    } else {
                        timeDataSet = com.github.mikephil.charting.data.BarDataSet(
                            activity.getString(R.string.chart_answer_label),
                            timeEntries
                        )
                        timeDataSet.a = ArrayList<Int>()
                        timeDataSet.a.add(
                            ColorResources.getColor(activity, R.color.chart_bar)
                        )
                        timeDataSet.j = false
                        val dataSets =
                            ArrayList<com.github.mikephil.charting.data.BarDataSet>()
                        dataSets.add(timeDataSet)
                        chart.l(com.github.mikephil.charting.data.BarData(dataSets))
                        chart.b0 = true
                    }
                    // Turned off for the current chart. The history chart below sets the same
                    // field to true.
                    timeDataSet.e = false
                    chart.a()
                } else {
                    binding.carrierLabel.visibility = View.GONE
                    binding.carrierName.visibility = View.GONE
                }
                val historyChart = binding.avgChart
                activity.configureChart(historyChart)
                val historyEntries = ArrayList<com.github.mikephil.charting.data.BarEntry>()
                val endedDates = ArrayList<String>()
                // Stays -1 if no plotted item's id matches the history id.
                var highlightIndex = -1f
                var i2 = 1
                for (historyItem in activity.items) {
                    // Items whose average is exactly 0.0 are skipped without advancing i2, so bar
                    // positions run without gaps and endedDates stays aligned with historyEntries.
                    // For example, averages 5, 0 and 7 are plotted at x = 1 and x = 2.
                    if (historyItem.avgAnswerTime == 0.toDouble()) continue
                    historyEntries.add(
                        com.github.mikephil.charting.data.BarEntry(
                            i2.toFloat(),
                            historyItem.avgAnswerTime.toFloat()
                        )
                    )
                    endedDates.add(historyItem.endedDate)
                    // If several plotted items share the history id, the last one sets the
                    // highlight.
                    if (historyItem.id == activity.history?.id) {
                        highlightIndex = i2.toFloat()
                    }
                    i2++
                }
                val historyDataSet: com.github.mikephil.charting.data.BarDataSet
                if (historyChart.b != null && historyChart.b.c() > 0) {
                    historyDataSet =
                        historyChart.b.b(0) as com.github.mikephil.charting.data.BarDataSet
                    historyDataSet.o = historyEntries
                    historyDataSet.b()
                    historyChart.b.a()
                    historyChart.h()
                } else {
                    historyDataSet = com.github.mikephil.charting.data.BarDataSet(
                        activity.getString(R.string.chart_avg_label),
                        historyEntries
                    )
                    historyDataSet.a = ArrayList<Int>()
                    historyDataSet.a.add(
                        ColorResources.getColor(activity, R.color.chart_bar)
                    )
                    historyDataSet.j = false
                    val dataSets =
                        ArrayList<com.github.mikephil.charting.data.BarDataSet>()
                    dataSets.add(historyDataSet)
                    historyChart.l(com.github.mikephil.charting.data.BarData(dataSets))
                    historyChart.b0 = true
                }
                historyDataSet.e = true
                historyDataSet.t = ColorResources.getColor(activity, R.color.chart_highlight)
                // If the chart data holds no data set, f() gets null. Otherwise it gets a
                // highlight at x = highlightIndex with a NaN y and both indices set to -1.
                if (historyChart.b.c() <= 0) {
                    historyChart.f(null)
                } else {
                    val highlight = ChartHighlightOptions()
                    highlight.dataSetIndex = -1
                    highlight.dataIndex = -1
                    highlight.x = highlightIndex
                    highlight.y = (Float.NaN)
                    highlight.stackIndex = 0
                    historyChart.f(highlight)
                }
                // On both charts a() comes last, after the data and the highlight are set.
                historyChart.a()
            }
            20 -> (target as MainActivity).notifyFragment(true)
            21 -> {
                val activity = target as SourcePingActivity
                
                // Each !! throws NullPointerException if there is no support action bar, history
                // is null, or the ping_answer view is missing.
                activity.getSupportActionBar()!!.title = activity.history!!.host
                (activity.findViewById<View?>(R.id.ping_answer) as TextView?)!!.text =
                    activity.history!!.sourcePing
            }
            22 -> {
                val coord = target as AppLaunchCoordinator
                // Nothing is done on this thread. A RunnableWrapper of kind 19 around the same
                // coordinator is handed to the coordinator's executor.
                coord.executor.execute(RunnableWrapper(19, coord))
            }
            23 -> {
                // Recreates the activity; below API 28 a reflective relaunch is tried first.
                val activity = target as Activity
                // An activity that is already finishing is left as it is.
                if (activity.isFinishing) {
                    return
                }
                // From API 28 the platform recreate() is used directly. Everything below runs only
                // on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }

                // True only on API 26 and 27. On those releases the reflective relaunch method
                // must exist, or plain recreate() is used.
                val fixRequestedOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
                if (fixRequestedOrientation && ActivityRecreateHelper.relaunchMethod == null) {
                    activity.recreate()
                    return
                } else if (ActivityRecreateHelper.stopActivityMethod == null && ActivityRecreateHelper.stopActivityFallbackMethod == null) {
                    activity.recreate()
                    return
                }

                // If anything throws while the fields are read reflectively or the relaunch is
                // invoked, the code ends in plain recreate().
                try {
                    val thisToken = ActivityRecreateHelper.tokenField.get(activity)
                    if (thisToken == null) {
                        activity.recreate()
                        return
                    }

                    val activityThread = ActivityRecreateHelper.mainThreadField.get(activity)
                    if (activityThread == null) {
                        activity.recreate()
                        return
                    }

                    val application = activity.application
                    val callbacks = ActivityLifecycleCallbacks(activity)
                    // The callbacks are registered before the relaunch. The Hf task carrying the
                    // token is posted before the invoke, so it runs afterward on the handler's
                    // looper. The Lf task is posted in the finally, so it is posted even when the
                    // invoke throws.
                    application.registerActivityLifecycleCallbacks(callbacks)
                    ActivityRecreateHelper.mainHandler.post(Hf(callbacks, 21, thisToken))
                    try {
                        if (fixRequestedOrientation) {
                            // On API 26 and 27 the relaunch method is called on the activity
                            // thread with the token and fixed positional arguments. On other
                            // releases recreate() is called while the callbacks are registered.
                            ActivityRecreateHelper.relaunchMethod!!.invoke(activityThread, *arrayOf<Any?>(thisToken, null, null, 0, false, null, null, false, false))
                        } else {
                            activity.recreate()
                        }
                    } finally {
                        ActivityRecreateHelper.mainHandler.post(Lf(application, 21, callbacks))
                    }
                } catch (e: Throwable) {
                    activity.recreate()
                }
            }
            // Scrolls the list back to position 0. The branch after this one handles every kind
            // not matched above, and may pass a null fragment to refreshHistory.
            24 -> {
                (target as ServiceBinding).list.scrollToPosition(0)
            }
            else -> PingFragment.refreshHistory((target as HostTextWatcher).fragment as PingFragment?)
        }
    }

    /**
     * Builds the emoji font for the target and reports to the object held in i. On success it
     * calls onLoaded with an Ec built from the typeface and the parsed metadata. On failure it
     * calls onFailed with whatever was thrown. i is read under the lock on e each time, so a null
     * i at the start returns at once, and a null i later skips the callback. b() is called after
     * either outcome.
     */
    private fun buildEmojiFont() {
        val configImpl = target as p_2
        synchronized(configImpl.e) {
            if (configImpl.i == null) return
        }
        try {
            val result = configImpl.d()
            val resultCode: Int = result.resultCode
            if (resultCode == 2) {
                synchronized(configImpl.e) {
                }
            }
            // Any non-zero result code, 2 included, becomes an exception that the outer catch
            // passes to onFailed.
            if (resultCode != 0) {
                throw RuntimeException(
                    "fetchFonts result is not OK. (" + resultCode + ")"
                )
            }

            var emojiTypeface: Typeface?
            val newMetadataRepo: Ec
            // Each section has its endSection in a finally, so begin and end calls stay balanced
            // even when mapping, typeface creation or parsing throws.
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                emojiTypeface = TypefaceCompat.createFromFontInfo(configImpl.b, null, arrayOf(result), 0)
                val buffer = FontFileLoader.mapFile(configImpl.b, result.uri)
                // A file that cannot be mapped or a typeface that cannot be created is turned into
                // an exception, which is then reported through onFailed.
                if (buffer == null || emojiTypeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    newMetadataRepo = Ec(emojiTypeface, EmojiMetadataParser.parse(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // i is read again under the lock, since it may have changed while the font was being
            // built.
            synchronized(configImpl.e) {
                val emojiCompat = configImpl.i
                emojiCompat?.onLoaded(newMetadataRepo)
            }
            configImpl.b()
        } catch (t: Throwable) {
            synchronized(configImpl.e) {
                val emojiCompat = configImpl.i
                emojiCompat?.onFailed(t)
            }
            configImpl.b()
        }
    }
}

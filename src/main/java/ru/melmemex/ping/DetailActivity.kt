/*
 * Shows the detail screen for one saved ping history record. onCreate inflates the layout, finds
 * every required view by hand into an ActivityDetailBinding, sets up the toolbar and text fields,
 * and queues a LoadRequest for the record id given in the intent. The menu and share actions read
 * the `history` field, so they depend on it holding a record. The `history!!` reads in
 * onOptionsItemSelected throw if no record is present.
 */
package ru.melmemex.ping

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.github.mikephil.charting.charts.BarChart

import databinding.ActivityDetailBinding

import formatters.XAxisValueFormatter

import app.colorproperty.FontHolder

import app.history.CacheHolder

import ru.melmemex.ping.database.model.RoomHistory

import colors.ColorResources

import loader.LoadRequest

import ui.ExitGuard
import ui.TextFieldHelper


class DetailActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other member reads it, so no method may touch it before
     * onCreate has run.
     */
    lateinit var binding: ActivityDetailBinding
    /**
     * Nullable record that the menu, the share text and the toolbar title read;
     * onOptionsItemSelected dereferences it with !!.
     */
    var history: RoomHistory? = null
    val items = ArrayList<RoomHistory>()

    /**
     * Gives the x, left, right and l_3 axes the same font from FontHolder.font and the same color
     * from R.color.chart_bar, and installs XAxisValueFormatter to turn the x-axis values into
     * labels.
     */
    fun configureChart(chart: BarChart) {
        chart.k.a = false
        chart.c = false
        chart.W = true
        chart.A = false
        val xAxis = chart.xAxis
        xAxis.B = 2
        xAxis.q = false
        xAxis.d = FontHolder.font
        xAxis.f = ColorResources.getColor(this, R.color.chart_bar)
        xAxis.o = 3
        xAxis.p = false
        val axisLeft = chart.axisLeft
        axisLeft.d = FontHolder.font
        axisLeft.f = ColorResources.getColor(this, R.color.chart_bar)
        val axisRight = chart.axisRight
        axisRight.d = FontHolder.font
        axisRight.f = ColorResources.getColor(this, R.color.chart_bar)
        val extraAxis = chart.l_3
        extraAxis.d = FontHolder.font
        extraAxis.f = ColorResources.getColor(this, R.color.chart_bar)
        xAxis.g = XAxisValueFormatter()
    }

    /**
     * Sets ExitGuard.activity.finishing before the activity closes, then closes it through
     * supportFinishAfterTransition so that any activity transition can play in reverse.
     */
    override fun onBackPressed() {
        ExitGuard.activity.finishing = true
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null root because the view itself becomes the content view further down.
        val view = layoutInflater.inflate(R.layout.activity_detail, null, false)

        // Each lookup records its id first, so the first missing view can be reported by name
        var missingId = R.id.avg_chart
        // The block returns null at the first lookup that fails, and the elvis operator below
        // turns that into an exception naming missingId. For example, if carrier_name is absent,
        // missingId already holds R.id.carrier_name when the block exits.
        val detailBinding = run {
            val avgChart = view.findViewById<BarChart>(missingId) ?: return@run null
            missingId = R.id.carrier_label
            val carrierLabel = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.carrier_name
            val carrierName = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.connection_type
            val connectionType = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.current_ping_chart
            val currentPingChart = view.findViewById<BarChart>(missingId) ?: return@run null
            missingId = R.id.date_time
            val dateTime = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.detail_content
            // detail_content and detail_charts only have to be present; the binding does not keep
            // them.
            view.findViewById<LinearLayout>(missingId) ?: return@run null
            missingId = R.id.ip_address
            val ipAddress = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.min_avg_max
            val minAvgMax = view.findViewById<TextView>(missingId) ?: return@run null
            missingId = R.id.detail_charts
            view.findViewById<LinearLayout>(missingId) ?: return@run null
            missingId = R.id.toolbar
            val toolbar = view.findViewById<Toolbar>(missingId) ?: return@run null
            missingId = R.id.sent_lost
            val sentLost = view.findViewById<TextView>(missingId) ?: return@run null
            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            val layout = view as LinearLayout
            val created = ActivityDetailBinding().also {
                it.avgChart = avgChart
                it.carrierLabel = carrierLabel
                it.carrierName = carrierName
                it.connectionType = connectionType
                it.currentPingChart = currentPingChart
                it.dateTime = dateTime
                it.ipAddress = ipAddress
                it.minAvgMax = minAvgMax
                it.toolbar = toolbar
                it.sentLost = sentLost
            }
            created to layout
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        binding = detailBinding.first
        setContentView(detailBinding.second)

        setSupportActionBar(binding.toolbar)
        // Below API 26 the screen stays in portrait and follows the sensor; from API 26 up, the
        // requested orientation is not changed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        TextFieldHelper(this).apply {
            setup(binding.ipAddress, "ip")
            setup(binding.dateTime, "date")
        }


        // A missing "key_history" extra gives id 0, and that id is still queued for loading.
        val id = intent.getIntExtra("key_history", 0)

        // The record is loaded through the shared cache with this activity passed in, not read
        // here.
        CacheHolder.instance.cache.put(LoadRequest(id, this))

        /* Show back button */
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = history?.host // Set the title to host
        supportActionBar?.elevation = 0.0f   //Remove toolbar shadow
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        // The source-ping item is hidden only when a record exists, its avgAnswerTime is not 0.0
        // and its sourcePing is null or blank. For example, avg 12.5 with sourcePing "" hides it,
        // while avg 0.0 leaves it as the menu resource defines it.
        if (menu != null && history != null) {
            if (history!!.avgAnswerTime != 0.0) {
                if (history!!.sourcePing.isNullOrBlank()) {
                    menu.findItem(R.id.menu_source_ping).isVisible = false
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // This check does not return early, so the handling still reaches
        // super.onOptionsItemSelected below.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        if (item.itemId == R.id.menu_share) {
            // Each line ends with "\r\n". A record with avgAnswerTime 0.0 shares only the host
            // plus the no-data and cannot-find lines.
            var shareText = StringBuilder()
            shareText.append(getString(R.string.history_host)).append(": ")
                .append(history!!.host)
                .append("\r\n")
            if (history!!.avgAnswerTime == 0.0) {
                shareText.append(getString(R.string.history_answer_time))
                    .append(": ")
                    .append(getString(R.string.history_no_data))
                    .append("\r\n")
                    .append(getString(R.string.history_cannot_find))
                    .append("\r\n")
            } else {
                shareText.append(getString(R.string.history_ip))
                    .append(": ")
                    .append(history!!.ip)
                    .append("\r\n")

                shareText.append(getString(R.string.history_min_avg_max))
                    .append(": ")
                    .append(history!!.minAvgMax)
                    .append(" ")
                    .append(getString(R.string.history_ms))
                    .append("\r\n")

                // Percent sign and line break are appended together after sentLostPercent, giving
                // a line such as "…: 20%".
                shareText.append(getString(R.string.loss_sent_packet))
                    .append(": ")
                    .append(history!!.sentLostPercent)
                    .append("%\r\n")

                shareText.append(getString(R.string.connection))
                    .append(": ")
                    .append(history!!.getLocConnectionType(this))
                    .append("\r\n")
                shareText.append(getString(R.string.date_time))
                    .append(": ")
                    .append(history!!.dateTime(false))
                    .append("\r\n")
                // Last line of the text, so it gets no trailing "\r\n"; dateTime(true) gives the
                // internet time and dateTime(false) above gives the date and time.
                shareText.append(getString(R.string.internet_time))
                    .append(": ")
                    .append(
                        history!!.dateTime(
                            true
                        )
                    )
            }


            // The plain-text ACTION_SEND is started directly, without a chooser, so the system
            // decides which apps to offer.
            Intent().also { shareIntent ->
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString())
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
        }

        if (item.itemId == R.id.menu_source_ping) {
            val intent = Intent(this, SourcePingActivity::class.java)
            // SourcePingActivity gets the record id under "source_history_key".
            intent.putExtra("source_history_key", history!!.id)
            startActivity(intent)
        }


        // Every menu item, handled or not, ends up returning whatever the superclass returns.
        return super.onOptionsItemSelected(item)
    }
}

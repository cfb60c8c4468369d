package databinding

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.github.mikephil.charting.charts.BarChart

/**
 * The views of activity_detail that the details screen fills.
 */
class ActivityDetailBinding {
    lateinit var avgChart: BarChart
    lateinit var carrierLabel: TextView
    lateinit var carrierName: TextView
    lateinit var connectionType: TextView
    lateinit var currentPingChart: BarChart
    lateinit var dateTime: TextView
    lateinit var ipAddress: TextView
    lateinit var minAvgMax: TextView
    lateinit var toolbar: Toolbar
    lateinit var sentLost: TextView
}

package formatters

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Labels the bars by their whole x number.
 */
class XAxisValueFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String = value.toInt().toString()
}

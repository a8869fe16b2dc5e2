/*
 * Shows live trip figures (distance, elapsed time, top and average speed, unit labels) and a
 * filled line chart of recent speeds, all driven by callbacks from the application's trip manager.
 * onViewCreated looks up the chart, sets it up with a flat placeholder series, and only then
 * registers the listener; onDestroyView unregisters it. The listener writes formatted values
 * straight into TextViews and replaces the chart's data set each time a speed list arrives. One
 * lazily built gradient bitmap serves as the fill for both the placeholder and the live series.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.TripManager
import com.valdetra.utils.BitmapUtils
import syu.base.BaseFragment
import java.util.Locale

class StyleCurrentTrip : BaseFragment(R.layout.auto_style_host_trip) {
    companion object {

        private const val animationDuration = 1000L
    }

    /**
     * Built on first access and then reused: a 100 by 100 bitmap whose shader combines a
     * horizontal and a vertical two-colour gradient with MULTIPLY. Each data set stretches it as
     * its fill.
     */
    val drawable by lazy {
        val linearGradientHorizontal = LinearGradient(
            0f, 0f, 100f, 0f,
            Color.parseColor("#B300DBDE"), Color.parseColor("#B3FC00FF"), Shader.TileMode.CLAMP
        )
        val linearGradientVertical = LinearGradient(
            0f, 0f, 0f, 100f,
            Color.parseColor("#5800DBDE"), Color.parseColor("#58FC00FF"), Shader.TileMode.CLAMP
        )

        val compose = ComposeShader(
            linearGradientHorizontal,
            linearGradientVertical, PorterDuff.Mode.MULTIPLY
        )
        BitmapDrawable(BitmapUtils.createBitmap(100f, 100f, compose))
    }

    var mLineChart: LineChart? = null
    var xAxis: XAxis? = null
    var yAxis: YAxis? = null

    /**
     * Every callback calls requireView, which throws if no view is attached, so it must only be
     * registered while a view exists.
     */
    val mListener = object : TripManager.SimpleTripListener() {
        // unit 1 means miles, anything else kilometres
        override fun onUnitChanged(unit: Int) {
            (requireView().findViewById<View>(R.id.style_trip_current_unit) as? TextView)
                ?.text = getText(if (unit == 1) R.string.trip_unit_mi else R.string.trip_unit_km)
            (requireView().findViewById<View>(R.id.style_speed_current_unit) as? TextView)
                ?.text = getText(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
            (requireView().findViewById<View>(R.id.style_speed_average_unit) as? TextView)
                ?.text = getText(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
        }

        // Locale.US keeps the decimal separator a dot whatever the device locale; two decimals, so
        // 12.3456 shows as 12.35.
        override fun onMileageChanged(mileage: Float) {
            (requireView().findViewById<View>(R.id.trip_value) as? TextView)?.text = String.format(
                Locale.US, "%.02f", mileage
            )
        }

        // Duration is taken as milliseconds: hours are whole multiples of 3,600,000, and minutes
        // are what is left within the hour. For example, 5,400,000 gives 1 hour and 30 minutes (90
        // % 60).
        override fun onDurationChanged(duration: Long) {
            (requireView().findViewById<View>(R.id.trip_duration_hour) as? TextView)?.text = String.format(Locale.US, "%d", duration / (60 * 60 * 1000))
            (requireView().findViewById<View>(R.id.trip_duration_min) as? TextView)?.text = String.format(Locale.US, "%d", duration / (60 * 1000) % 60)
        }

        override fun onMaxSpeedChanged(speed: Int) {
            (requireView().findViewById<View>(R.id.max_speed_value) as? TextView)?.text = speed.toString()
        }

        override fun onAverageSpeedChanged(speed: Int) {
            (requireView().findViewById<View>(R.id.average_speed_value) as? TextView)?.text = speed.toString()
        }

        override fun onSpeedListChanged(list: ArrayList<Int>) {
            // For an empty list max stays 0, so the axis is left unchanged.
            var max = 0
            // The comparison runs against a value that already includes the +10, so the result is
            // always at least the largest speed, with 10 of headroom whenever it is raised. For
            // example, [50, 55] gives 60 and [50, 65] gives 75.
            list.forEach { if (max < it) max = it + 10 }
            // The axis maximum only ever grows from the initial 80. A later list with lower speeds
            // does not shrink it.
            yAxis?.let { if (max > it.mAxisMaximum) it.mAxisMaximum = max.toFloat() }
            mLineChart?.apply {
                // X positions follow the reversed order, so the list's last element is plotted at
                // x = 0.
                val values = list.reversed().mapIndexed { index, value ->
                    Entry(index.toFloat(), value.toFloat())
                }
                val dataSet = LineDataSet(values, "D0").apply {
                    mode = LineDataSet.Mode.LINEAR
                    fillDrawable = this@StyleCurrentTrip.drawable
                    setDrawFilled(true)
                    setDrawValues(false)
                    setDrawCircleHole(false)
                    setDrawCircles(false)
                }
                // Replaces the whole data set, including the placeholder from initLineChart.
                // postInvalidate queues a redraw and can be called from any thread.
                data = LineData(dataSet)
                postInvalidate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mLineChart = view.findViewById(R.id.trip_lineChart)
        initLineChart()

        // Registered here and removed in onDestroyView, so callbacks only arrive while the view exists.
        LauncherApplication.getMe().mTripManager.addOnTripListener(mListener)
    }

    override fun onDestroyView() {
        // Removed before super so no callback reaches requireView after the view is torn down.
        LauncherApplication.getMe().mTripManager.removeOnTripListener(mListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Does nothing if the chart view was not found. The chart is made purely decorative, with no
     * touch or scaling, no legend, no right axis and hidden x labels.
     */
    private fun initLineChart() {
        mLineChart?.run {
            setBackgroundColor(Color.TRANSPARENT)
            description.isEnabled = false //setting description
            setScaleEnabled(false) //scale X and scale Y
            setTouchEnabled(false)

            this@StyleCurrentTrip.xAxis = this.getXAxis()
            xAxis?.setDrawGridLines(false)
            xAxis?.setDrawAxisLine(false)
            xAxis?.position = XAxis.XAxisPosition.BOTTOM
            xAxis?.axisLineColor = Color.parseColor("#22989494")
            xAxis?.textColor = Color.TRANSPARENT
            axisRight.isEnabled = false


            yAxis = getAxisLeft()
            yAxis?.axisMinimum = 0f;
            // The starting ceiling of 80; onSpeedListChanged may raise it.
            yAxis?.mAxisMaximum = 80f;

            yAxis?.axisLineColor = Color.GRAY
            yAxis?.textColor = Color.BLACK
            yAxis?.textSize = resources.getDimension(R.dimen.style_host_trip_textsize_min) * 2 / 3
            // Forces three evenly spaced labels, for example 0, 40 and 80 with the initial range.
            yAxis?.setLabelCount(3, true)

            // A flat line at zero from x 0 to 30, so the chart has something to draw before any
            // speed list arrives.
            val points = arrayListOf(
                Entry(0f, 0f),
                Entry(30f, 0f)
            )

            val mLineDataSet = LineDataSet(points, "D0")
            mLineDataSet.setDrawHighlightIndicators(false)
            mLineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
            mLineDataSet.setDrawValues(false)
            mLineDataSet.setDrawCircleHole(false)
            mLineDataSet.setDrawCircles(false)
            // set the filled area
            mLineDataSet.color = Color.TRANSPARENT
            mLineDataSet.fillDrawable = drawable
            // set the filled area enabled
            mLineDataSet.setDrawFilled(true)


            legend.isEnabled = false
            data = LineData(mLineDataSet)

            // The line shader's width comes from contentRect, which only has a real size after
            // layout. This waits for a non-zero size, then removes itself so it runs only once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (mLineChart == null || mLineChart!!.width <= 0 || mLineChart!!.height <= 0) return

                    // apply a horizontal gradient to the line paint
                    mLineChart?.renderer?.paintRender?.shader = LinearGradient(
                        0f,
                        0f,
                        mLineChart!!.contentRect.width(),
                        0f,
                        Color.parseColor("#B300DBDE"),
                        Color.parseColor("#B3FC00FF"),
                        Shader.TileMode.CLAMP,
                    )
                    // Makes the placeholder's line, set transparent above, visible in holo blue.
                    // Data sets assigned later are not touched here.
                    for (dataset in (mLineChart!!.data as LineData).dataSets.orEmpty()) {
                        if (dataset is LineDataSet) {
                            dataset.color = ColorTemplate.getHoloBlue()
                        }
                    }

                    mLineChart!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

    }

}

/*
 * Shows history trip figures (mileage, duration, altitude, slope, unit) and an altitude line
 * chart, all driven by the shared trip manager. onViewCreated writes a zero mileage text,
 * configures the chart with a placeholder fill-only data set and registers mListener, and
 * onDestroyView unregisters it. Each listener callback writes one value into a TextView, while
 * onAltitudeListChanged widens the left axis and replaces the chart data. The lazily built
 * gradient drawable is the fill of every data set.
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

class StyleHistoryTrip : BaseFragment(R.layout.auto_style_host_speed) {
    /**
     * Built on first use, which happens in initLineChart: a 100 by 100 bitmap filled with a
     * left-to-right gradient multiplied by a top-to-bottom one.
     */
    val drawable: BitmapDrawable by lazy {
        val composeShader = ComposeShader(
            LinearGradient(
                0f,
                0f,
                100f,
                0f,
                Color.parseColor("#B300DBDE"),
                Color.parseColor("#B3FC00FF"),
                Shader.TileMode.CLAMP
            ),
            LinearGradient(
                0f,
                0f,
                0f,
                100f,
                Color.parseColor("#5800DBDE"),
                Color.parseColor("#58FC00FF"),
                Shader.TileMode.CLAMP
            ),
            PorterDuff.Mode.MULTIPLY
        )
        BitmapDrawable(BitmapUtils.createBitmap(100f, 100f, composeShader))
    }

    /**
     * Null until onViewCreated finds the chart, so every use goes through a safe call.
     */
    var mLineChart: LineChart? = null
    var xAxis: XAxis? = null
    var yAxis: YAxis? = null
    var max: Float = 0f

    companion object {
        /**
         * MIN and MAX are the left axis range before any altitude list arrives, 120 to 320.
         */
        private const val animationDuration = 1000L
        const val MIN = 120f
        const val MAX = 320f
    }

    /**
     *  View被呈现
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<View>(R.id.style_speed_trip_value) as? TextView)?.text =
            String.format(Locale.US, "%.2f", 0f)
        mLineChart = view.findViewById(R.id.speed_lineChart)
        // Must follow the lookup above, otherwise every chart call in initLineChart is skipped.
        initLineChart()
        // Registered with the shared trip manager; removed again in onDestroyView.
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away, since every callback looks up views through
        // requireView.
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        super.onDestroyView()
    }

    /**
     * 初始化 Chart
     */
    private fun initLineChart() {
        mLineChart?.setBackgroundColor(Color.TRANSPARENT)
        mLineChart?.description?.isEnabled = false
        mLineChart?.setScaleEnabled(false)
        // Touch and scaling are off, so the chart is display-only.
        mLineChart?.setTouchEnabled(false)
        xAxis = mLineChart?.xAxis
        xAxis?.setDrawGridLines(false)
        xAxis?.setDrawAxisLine(false)
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.axisLineColor = Color.parseColor("#22989494")
        // Transparent x labels keep the axis layout but show no text.
        xAxis?.textColor = Color.TRANSPARENT
        mLineChart?.axisRight?.isEnabled = false
        yAxis = mLineChart?.axisLeft
        yAxis?.apply {
            axisMinimum = MIN
            // the maximum field is set directly, without the custom-maximum setter
            mAxisMaximum = MAX
            axisLineColor = Color.parseColor("#22989494")
            textColor = Color.parseColor("#C4C0C0")
            // Axis labels use two thirds of the shared dimension, e.g. 18px becomes 12px.
            textSize = resources.getDimension(R.dimen.style_host_trip_textsize_min) * 2 / 3f
            // Forcing exactly three labels spreads them evenly, e.g. 120, 220 and 320 for the
            // initial range.
            setLabelCount(3, true)
        }
        // Two zero points at x 0 and 30 give the chart data until the first altitude list arrives.
        val entries = arrayListOf(Entry(0f, 0f), Entry(30f, 0f))
        val lineDataSet = LineDataSet(entries, "D0")
        lineDataSet.apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setDrawHighlightIndicators(false)
            setDrawValues(false)
            setDrawCircleHole(false)
            setDrawCircles(false)
            fillDrawable = drawable
            // A transparent line leaves only the filled area under the curve visible.
            color = Color.TRANSPARENT
            setDrawFilled(true)
        }
        mLineChart?.legend?.isEnabled = false
        mLineChart?.data = LineData(lineDataSet)
        // The gradient width depends on the content area, so this waits until the chart has a
        // non-zero size.
        mLineChart?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mLineChart?.let { chart ->
                    if (chart.width > 0 && chart.height > 0) {
                        // Horizontal gradient across the full content width, set on the renderer's
                        // paint.
                        chart.renderer?.paintRender?.shader =
                            LinearGradient(
                                0f,
                                0f,
                                chart.contentRect.width(),
                                0f,
                                Color.parseColor("#B300DBDE"),
                                Color.parseColor("#B3FC00FF"),
                                Shader.TileMode.CLAMP
                            )
                        // Only data sets present at this moment are recolored; sets built later in
                        // onAltitudeListChanged keep their own settings.
                        chart.lineData.dataSets?.let {
                            for (dataset in it) {
                                if (dataset is LineDataSet) {
                                    dataset.color = ColorTemplate.getHoloBlue()
                                }
                            }
                        }
                        // Removed only after a sized layout, so earlier zero-size passes keep the
                        // listener waiting.
                        chart.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

    /**
     * Each callback finds its views through requireView, which throws when the fragment has no
     * view, so it depends on registration lasting only from onViewCreated to onDestroyView.
     */
    val mListener = object : TripManager.SimpleTripListener() {
        override fun onUnitChanged(unit: Int) {
            (requireView().findViewById<View>(R.id.style_speed_trip_unit) as? TextView)?.text = getText(
                when (unit) {
                    // Unit 1 selects miles, and any other value falls back to kilometres.
                    1 -> R.string.trip_unit_mi
                    else -> R.string.trip_unit_km
                }
            )
        }

        override fun onTotalMileageChanged(mileage: Float) {
            (requireView().findViewById<View>(R.id.style_speed_trip_value) as? TextView)?.text =
                String.format(Locale.US, "%d", mileage.toInt())
        }

        // Duration is in milliseconds, e.g. 5,430,000 gives 1 hour and 90 % 60 = 30 minutes.
        override fun onTotalDurationChanged(duration: Long) {
            (requireView().findViewById<View>(R.id.trip_duration_hour) as? TextView)?.text =
                String.format("%d", duration / 3600000)
            (requireView().findViewById<View>(R.id.trip_duration_min) as? TextView)?.text =
                String.format("%d", duration / 60000 % 60)
        }

        override fun onAltitudeChanged(altitude: Double) {
            (requireView().findViewById<View>(R.id.trip_height_value) as? TextView)?.text = "$altitude"
        }

        override fun onSlopeChanged(slope: Float) {
            (requireView().findViewById<View>(R.id.trip_slope_value) as? TextView)?.text =
                String.format(Locale.US, "%.2f", slope)
        }

        override fun onAltitudeListChanged(list: java.util.ArrayList<Int>) {
            // Both start at 0, so min is never above 0 and max never below it; an empty list
            // leaves both at 0.
            var min = 0
            var max = 0
            yAxis?.let { yAxis ->
                for (alt in list) {
                    if (min > alt) {
                        min = alt
                    }
                    if (max < alt) {
                        max = alt
                    }
                }
                // Only a value below the current minimum moves the axis floor; a peak above the
                // top widens it, as on the current trip's chart.
                if (min < yAxis.axisMinimum) {
                    // With a lowest value of -35: -55, integer division gives -50, so the floor
                    // becomes -50 and the top 50.
                    min -= 20
                    val newMin = Math.min(0f, (min / 10 * 10).toFloat())
                    yAxis.axisMinimum = newMin
                    // The axis then spans 100, e.g. -50 to 50, unless the list's maximum is higher.
                    yAxis.mAxisMaximum = newMin + 100
                }
                // Continuing the example, a peak of 150 exceeds 50, so the axis ends up spanning
                // -50 to 150.
                if (max > yAxis.mAxisMaximum) yAxis.mAxisMaximum = max.toFloat()
            }
            // Reversing puts the last list element at x 0, e.g. [a, b, c] is plotted as c, b, a at
            // x 0, 1, 2.
            mLineChart?.let { chart ->
                val entryList = list.asReversed().mapIndexed { index, i ->
                    Entry(index.toFloat(), i.toFloat())
                }
                val lineDataSet = LineDataSet(entryList, "D0")
                // Straight segments here, unlike the cubic curve of the placeholder set.
                lineDataSet.mode = LineDataSet.Mode.LINEAR
                lineDataSet.setDrawValues(false)
                lineDataSet.setDrawCircleHole(false)
                lineDataSet.setDrawCircles(false)
                lineDataSet.fillDrawable = drawable
                lineDataSet.setDrawFilled(true)
                // Replaces the whole data, dropping the placeholder and any earlier list.
                chart.data = LineData(lineDataSet)
                // Requests a redraw from any thread, so the new data and axis limits are drawn.
                chart.postInvalidate()
            }
        }
    }
}

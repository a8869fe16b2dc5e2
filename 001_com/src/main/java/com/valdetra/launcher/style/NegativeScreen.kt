/*
 * Runs a launcher home-screen fragment that shows a speed gauge with a looping dial animation,
 * trip statistics, a compass, a speed-history line chart, volume and Bluetooth indicators, and a
 * swappable media card. Trip data arrives through mListener, which is registered only after the
 * warmUp delay in onResume and removed in onPause. The speed callbacks drive the meters and set
 * the animation step size that the self-reposting fixLevel runnable reads on mHandler. LiveData
 * observers on the main, sound, Bluetooth and style models refresh the volume bar, Bluetooth icon,
 * gauge skins and media card. The media card is chosen from appId and placed in the media_widget
 * container after a short delay.
 */
package com.valdetra.launcher.style

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MainActivity
import com.valdetra.launcher.R
import com.valdetra.launcher.style.negative.NegativeBtMusic
import com.valdetra.launcher.style.negative.NegativeMedia
import com.valdetra.launcher.style.negative.NegativeMusic
import com.valdetra.launcher.style.negative.NegativeOnline
import com.valdetra.launcher.style.negative.NegativeRadio
import com.valdetra.launcher.views.CompassView
import com.valdetra.manger.AutoManager
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.sound.SoundModel
import com.valdetra.utils.BitmapUtils
import com.valdetra.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import qin.skin.SkinCore
import qin.widgets.meter.Meter
import qin.widgets.meter.adapter.RoundLevelAdapter

import syu.base.BaseFragment
import syu.utils.SystemUiHider

import java.util.Locale

/**
 * Five lazily created card fragments are held so that each replaceContent call reuses the same
 * instance for a given appId.
 */
class NegativeScreen : BaseFragment(R.layout.auto_style_host_negative) {

    val drawable: BitmapDrawable by lazy(NegativeScreenDrawableClosure2)
    val mainModel: MainModel by lazy(NegativeScreenMainModelClosure2)
    val bluetoothModel: BluetoothModel by lazy(NegativeScreenBluetoothModelClosure2)
    val soundModel: SoundModel by lazy(NegativeScreenSoundModelClosure2)

    private val negativeMusic: NegativeMusic by lazy(NegativeScreenNegativeMusicClosure2)
    private val negativeMedia: NegativeMedia by lazy(NegativeScreenNegativeMediaClosure2)
    private val negativeBtMusic: NegativeBtMusic by lazy(NegativeScreenNegativeBtMusicClosure2)
    private val negativeRadio: NegativeRadio by lazy(NegativeScreenNegativeRadioClosure2)
    private val negativeOnline: NegativeOnline by lazy(NegativeScreenNegativeOnlineClosure2)

    private var systemUiHider: SystemUiHider? = null
    val mSkinCore: SkinCore by lazy(NegativeScreenMSkinCoreClosure2)

    /**
     * Indexed by onBearingChanged using the octant computed from the bearing.
     */
    private val mBearingName: Array<String> by lazy { resources.getStringArray(R.array.direction) }

    private var mTvSpeed: TextView? = null
    private var speedLevel: Meter? = null
    private var speedPointer: Meter? = null
    var mAnim: ImageView? = null

    /**
     * Looks up a skin drawable named prefix followed by the number, for example a prefix plus 3
     * gives the name ending in "3"; the !! throws if the skin has no such drawable.
     */
    private val mGetDrawable = { index: Int, prefix: String ->
        mSkinCore.skinDelegate.getDrawable(prefix + index, "drawable")!!
    }

    /**
     * Fetches a skin drawable by its exact name; a missing name throws through !!.
     */
    private val getSkinDrawableByName = { name: String ->
        mSkinCore.skinDelegate.getDrawable("$name", "drawable")!!
    }
    /**
     * Built once by loadAnimation on a background dispatcher; null until then, which is what makes
     * onResume start the load.
     */
    private var animDrawable: LevelListDrawable? = null

    val mHandler: Handler by lazy(NegativeScreenMHandlerClosure2)
    /**
     * Frames the dial animation advances per fixLevel tick, set from speed in updateSpeed.
     */
    var space = 1
    /**
     * Last speed at which the dial animation was started or stopped; it only changes when speed
     * crosses zero.
     */
    var mSpeed = 0
    var simulatedSpeed = 0
    /**
     * False during the warm-up sweep after onResume; while false, speed callbacks are ignored and
     * updateSpeed leaves space untouched.
     */
    var isReady = false

    /**
     * Number of dial frames fixLevel cycles through; mLevel wraps modulo this value, so it stays
     * in 0..112.
     */
    val LEVEL_CNT = 113
    /**
     * Milliseconds between fixLevel ticks, which gives 25 dial frames per second.
     */
    val delay: Long = 40

    private val fixFragment: Runnable = object : Runnable {
        override fun run() {
            // Defers the card switch until the view lifecycle is at least resumed, so a post that
            // fires while paused waits instead of running a fragment transaction.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed(NegativeScreenFixFragmentRunClosure1x1(this@NegativeScreen))
        }
    }

    val mListener: TripManager.SimpleTripListener = object : TripManager.SimpleTripListener() {
        @SuppressLint("SetTextI18n")
        override fun onUnitChanged(unit: Int) {
            // Unit 1 selects miles and any other value selects kilometres, for both speed and
            // distance labels.
            val uniText = getText(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
            (requireView().findViewById<View>(R.id.style_negative_average_unit) as? TextView)?.text = uniText
            (requireView().findViewById<View>(R.id.style_negative_speed_unit) as? TextView)?.text = uniText
            (requireView().findViewById<View>(R.id.style_negative_mileage_unit) as? TextView)?.text = getText(if (unit == 1) R.string.trip_unit_mi else R.string.trip_unit_km)
        }

        @SuppressLint("SetTextI18n")
        override fun onBearingChanged(bearing: Int) {
            val root = requireView()
            // The compass receives the raw bearing; only the text label uses the normalised value.
            root.findViewById<CompassView>(R.id.style_compass)?.bearing = bearing.toFloat()
            // A single correction brings values in -360..719 into 0..359; anything further out
            // stays out of range.
            var b = bearing
            if (b >= 360) {
                b -= 360
            } else if (b < 0) {
                b += 360
            }
            // Adds half of a 45° sector and divides by 45 to round to the nearest octant, e.g. 350
            // gives (350 + 22.5) / 45 = 8.27, so 8, and the modulo wraps it onto the array.
            val i = ((b + 360 / 16.0) / (360 / 8.0f)).toInt()
            root.findViewById<TextView>(R.id.compass_bearing_title)?.text = mBearingName[i % mBearingName.size] + "    " + b + "°"
        }

        @SuppressLint("SetTextI18n")
        override fun onMileageChanged(mileage: Float) {
            super.onMileageChanged(mileage)
            (requireView().findViewById<View>(R.id.style_negative_mileage) as? TextView)?.text = String.format(Locale.US, "%.2f", mileage)
        }

        @SuppressLint("SetTextI18n")
        override fun onDurationChanged(duration: Long) {
            super.onDurationChanged(duration)
            // Converts milliseconds to whole minutes, e.g. 5,400,000 ms gives 90 minutes, shown as
            // hours "01" and minutes "30".
            val diff = duration / 60 / 1000
            (requireView().findViewById<View>(R.id.style_negative_mileage_duration) as? TextView)?.text =
                String.format(Locale.US, "%02d", diff / 60)
            (requireView().findViewById<View>(R.id.style_negative_mileage_duration_min) as? TextView)?.text =
                String.format(Locale.US, "%02d", diff % 60)
        }

        @SuppressLint("SetTextI18n")
        override fun onAverageSpeedChanged(speed: Int) {
            super.onAverageSpeedChanged(speed)
            (requireView().findViewById<View>(R.id.style_negative_average) as? TextView)?.text = speed.toString()
        }

        override fun onSpeedChanged(speed: Int) {
            // Acts only after warm-up, on a changed value, and while resumed, so background
            // callbacks leave the gauge alone.
            if (isReady && mSpeed != speed) {
                if (isReady && isResumed) {
                    updateSpeed(speed)
                    // Starting from standstill schedules the dial loop 20 ms later; removing it
                    // first keeps a single loop running.
                    if (mSpeed <= 0 && speed > 0) {
                        mHandler.removeCallbacks(fixLevel)
                        mHandler.postDelayed(fixLevel, 20)
                        mSpeed = speed
                    } else if (mSpeed > 0 && speed <= 0) {
                        mSpeed = speed
                        mHandler.removeCallbacks(fixLevel)
                    }
                }
            }
        }

        override fun onSpeedListChanged(list: ArrayList<Int>) {
            // The maximum is raised to an entry plus ten only when an entry exceeds the running
            // value, e.g. [50, 55] gives 60, because 55 does not exceed 60.
            var max = 0
            list.forEach {
                if (max < it) {
                    max = it + 10
                }
            }
            yAxis?.let {
                // The Y axis ceiling only grows, so a later, slower list keeps the higher scale.
                if (max > it.mAxisMaximum) {
                    it.mAxisMaximum = max.toFloat()
                }
            }

            mLineChart?.let {
                // Reversed so that the last list element is plotted at x = 0.
                val entries = list.reversed().mapIndexed { index, a ->
                    Entry(index.toFloat(), a.toFloat())
                }
                val lineD0 = LineDataSet(entries, "D0")
                lineD0.mode = LineDataSet.Mode.LINEAR
                lineD0.fillDrawable = drawable
                lineD0.setDrawFilled(true)
                lineD0.setDrawValues(false)
                lineD0.setDrawCircleHole(false)
                lineD0.setDrawCircles(false)

                val lineData = LineData(lineD0)
                it.data = lineData

                it.postInvalidate()
            }
        }
    }

    /**
     * Moves both meters to speed times 1000 and, when notify is true, shows the number; onResume
     * passes false so the warm-up sweep to 240 does not change the readout.
     */
    fun updateSpeed(speed: Int, notify: Boolean = true) {
        val speed1 = speed / 100
        val speed2 = speed / 10 % 10
        val speed3 = speed % 10
        if (notify) {
            mTvSpeed?.text = speed.toString()
        }
        speedLevel?.updateTick(speed * 1000)
        speedPointer?.updateTick(speed * 1000)
        if (isReady) {
            if (speed > 0) {
                // A step of 1 plus speed times 0.0917 frames per tick, truncated, e.g. 60 gives
                // 6.5, so 6, and 120 gives 12; speed 0 or below keeps the previous step.
                space = (1 + speed * 0.091666667f).toInt()
            }
        }
    }

    /**
     * Current dial frame, kept between pauses so the reloaded drawable resumes at the same level.
     */
    var mLevel = 0
    var mSpace = 1
    val fixLevel: Runnable = object : Runnable {
        override fun run() {
            // mSpace moves at most one step per tick toward space.
            if (mSpace != space) {
                mSpace =
                    if (mSpace > space) mSpace - 1 else if (mSpace < space) mSpace + 1 else mSpace
            }
            // Advances the frame by space and wraps at LEVEL_CNT, e.g. frame 110 with step 6
            // becomes 3.
            mLevel = (mLevel + space) % LEVEL_CNT
            mAnim?.setImageLevel(mLevel)

            // Removing before reposting keeps a single pending instance of the loop on mHandler.
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, delay)
        }
    }
    /**
     * Feeds a test speed each second through the normal listener path, counting 0, 3, … 129 and
     * then 2, because (129 + 3) % 130 = 2.
     */
    val simulatedSpeedRunner: Runnable = object : Runnable {
        override fun run() {
            mListener.onSpeedChanged(simulatedSpeed)
            simulatedSpeed = (simulatedSpeed + 3) % 130
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("Home", "------------>>> Negative  this: $this")
        systemUiHider = SystemUiHider(view)
        mTvSpeed = view.findViewById<TextView>(R.id.speed_value)
        speedLevel = view.findViewById<Meter>(R.id.style_speed_level)
        speedPointer = view.findViewById<Meter>(R.id.style_speed_pointer)
        mAnim = view.findViewById(R.id.style_speed_dial)
        // Initial gauge adapters use the bundled images; setNightMode later replaces them with
        // skinned ones.
        speedLevel?.setAdapter(
            RoundLevelAdapter(
                true,
                BitmapUtils.drawable2Bitmap(resources.getDrawable(R.drawable.style_negative_speed_level, null)),
                120
            )
        )
        speedPointer?.setAdapter(
            RoundLevelAdapter(
                false,
                BitmapUtils.drawable2Bitmap(resources.getDrawable(R.drawable.style_negative_speed_pointer, null)),
                150
            )
        )

        view.findViewById<View>(R.id.style_negative_vol_layout)?.setOnClickListener {
            AutoManager.requestInstance().soundController?.volBarUi(true)
        }

        mLineChart = view.findViewById(R.id.style_speed_linechat)
        initLineChart()
        // Runs the card selection on each appId change, but its result is discarded here; the
        // later appId observer performs the actual switch.
        mainModel.appId.observe(viewLifecycleOwner) {
            checkCardFragment()
        }
        soundModel.mCurrentVol.observe(viewLifecycleOwner) { fixVolume.run() }
        soundModel.isMute().observe(viewLifecycleOwner) { fixVolume.run() }
        soundModel.spectrumData.observe(viewLifecycleOwner) {
            if (isResumed && it?.isNotEmpty() == true) {
                val i = (it[5] + it[6]).div(2)
            }
        }
        bluetoothModel.bluetoothState.observe(viewLifecycleOwner) {
            val isConnected = when (it) {
                // States 0, 1 and 6 count as disconnected and every other value as connected.
                0, 1, 6 -> false
                else -> true
            }
            val drawable = if (isConnected) getSkinDrawableByName.invoke("style_negative_bt_p") else getSkinDrawableByName.invoke("style_negative_bt_n")
            (requireView().findViewById<View>(R.id.style_negative_bt_status) as? ImageView)?.setImageDrawable(drawable)
        }

        mainModel.appId.observe(viewLifecycleOwner) {
            // Each appId change replaces any pending card switch with one 500 ms later, so quick
            // successive changes end in one transaction.
            mH?.removeCallbacks(fixFragment)
            mH?.postDelayed(fixFragment, 500)
        }

        view.setOnLongClickListener {
            (requireActivity() as? MainActivity)?.startWallpaperActivity()
            true
        }
        // On a theme change, reloads the gauge skins and recolours the volume text, red when the
        // current volume is 0.
        StyleModel.isDarkTheme.observe(viewLifecycleOwner) {
            setNightMode()
            (requireView().findViewById<View>(R.id.style_negative_vol) as? TextView)?.run {
                val defaultTextColor = if (it) Color.WHITE else Color.BLACK
                this.setTextColor(if (soundModel.mCurrentVol.value == 0) Color.RED else defaultTextColor)
            }
        }
    }

    /**
     * Rebuilds both meter adapters from the active skin, falling back to the bundled resources; a
     * null drawable becomes a null bitmap.
     */
    private fun setNightMode() {
        val level = SkinCore.skinCore().skinDelegate.getDrawable("style_negative_speed_level", "drawable", R.drawable.style_negative_speed_level)
        val pointer = SkinCore.skinCore().skinDelegate.getDrawable("style_negative_speed_pointer", "drawable", R.drawable.style_negative_speed_pointer)
        speedLevel?.setAdapter(
            RoundLevelAdapter(
                true,
                if (level != null) BitmapUtils.drawable2Bitmap(level) else null,
                120
            )
        )
        speedPointer?.setAdapter(
            RoundLevelAdapter(
                false,
                if (pointer != null) BitmapUtils.drawable2Bitmap(pointer) else null,
                150
            )
        )
        speedLevel?.postInvalidate()
        speedPointer?.postInvalidate()
    }

    /**
     * Ends the warm-up: it restores the real speed, opens the listener gate and only then
     * subscribes to trip updates.
     */
    private val warmUp: Runnable = Runnable {
        updateSpeed(mSpeed)
        isReady = true
        LauncherApplication.getMe().mTripManager.addOnTripListener(mListener)
    }

    override fun onResume() {
        // Reschedules the card check 200 ms after resuming so the card matches any appId change
        // made while paused.
        mH?.removeCallbacks(fixFragment)
        systemUiHider?.setup()
        mH?.postDelayed(fixFragment, 200)
        super.onResume()
        // The animation frames are decoded off the main thread and then attached on Main together
        // with the saved frame.
        if (animDrawable == null) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                loadAnimation()
                withContext(Dispatchers.Main) {
                    mAnim?.setImageDrawable(animDrawable)
                    mAnim?.setImageLevel(mLevel)
                }
            }
        }
        // Sweeps the gauges to 240 without changing the text and returns to the live speed 1.5 s
        // later in warmUp.
        isReady = false
        updateSpeed(240, false)
        mHandler.postDelayed(warmUp, 1500)
    }

    override fun onPause() {
        mH?.removeCallbacks(fixFragment)
        // Cancelling warmUp here stops a quick pause from registering the listener after onPause
        // has removed it.
        mHandler.removeCallbacks(warmUp)
        LauncherApplication.getMe().mTripManager.removeOnTripListener(mListener)

        systemUiHider?.clear()
        super.onPause()
    }

    /**
     * Returns early once built or when the fragment is detached; a frame id that getIdentifier
     * cannot find makes getDrawable throw.
     */
    fun loadAnimation() {
        if (animDrawable != null) {
            return
        }
        val context = context ?: return
        val res = context.resources
        animDrawable = LevelListDrawable()
        // The range is inclusive, so it loads 114 frames, levels 0 through 113, with names such as
        // style_negative_animation_007.
        for (i in 0..LEVEL_CNT) {
            val drawable = res.getDrawable(
                res.getIdentifier(
                    String.format(
                        Locale.US,
                        "style_negative_animation_%03d",
                        i
                    ), "drawable", context.packageName
                ), null
            )
            animDrawable?.addLevel(i, i, drawable)
        }
    }

    /**
     * Maps appId 1 to radio, 3 to Bluetooth music, 10 to media, 7 to online, and anything else,
     * including null, to local music.
     */
    private fun checkCardFragment(): BaseFragment {
        val appId = mainModel.appId.value
        return when (appId) {
            1 -> {
                negativeRadio
            }

            3 -> {
                negativeBtMusic
            }

            10 -> {
                negativeMedia
            }

            7 -> {
                negativeOnline
            }

            else -> {
                negativeMusic
            }
        }
    }

    /**
     * Replaces the media_widget content with the card for the current appId using fade animations;
     * the current fragment is looked up only for the log line.
     */
    internal fun fixFragment() {
        val currentFragment = currentShowFragment(fragmentManager = childFragmentManager, id = R.id.media_widget)
        val fragment = checkCardFragment()
        Log.e("Home", "fixFragment  from: $currentFragment  to: $fragment")
        replaceContent(R.id.media_widget, fragment, R.anim.fade_enter, R.anim.fade_exit)
    }

    private val fixVolume: Runnable = Runnable {
        val volume = soundModel.mCurrentVol.value
        val mute = soundModel.isMute().value
        // Mute forces 0, and a missing volume also counts as 0.
        val vol = if (mute == true) 0 else volume ?: 0
        // Volumes 1..18 blend blue to green and 19..36 blend green to red on the offset, e.g. 27
        // passes 9 of 18; 0 and anything above 36 get grey.
        val barColor = when (vol) {
            in 1..18 -> {
                Utils.blendColor(Color.BLUE, Color.GREEN, vol, 18)
            }

            in 19..36 -> {
                Utils.blendColor(Color.GREEN, Color.RED, vol - 18, 18)
            }

            else -> {
                Color.argb(1f, 0.5f, 0.5f, 0.5f)
            }
        }
        requireView().findViewById<View>(R.id.style_negative_vol_color)?.background = ColorDrawable(barColor)
        (requireView().findViewById<View>(R.id.style_negative_vol) as? TextView)?.let {
            // Zero-padded to two digits; volume 0 is shown in red.
            it.text = String.format("%02d", vol)
            val defaultTextColor = if (StyleModel.isDarkTheme.value == true) Color.WHITE else Color.BLACK
            it.setTextColor(if (vol != 0) defaultTextColor else Color.RED)
        }
    }

    var yAxis: YAxis? = null
    var xAxis: XAxis? = null
    var mLineChart: LineChart? = null

    /**
     * Sets up a touch-disabled chart with a single left axis starting at 0 and an initial maximum
     * of 80, labelled with exactly three values.
     */
    private fun initLineChart() {
        mLineChart?.setBackgroundColor(Color.TRANSPARENT)
        mLineChart?.description?.isEnabled = false
        mLineChart?.setScaleEnabled(false)
        mLineChart?.setTouchEnabled(false)
        xAxis = mLineChart?.xAxis
        xAxis?.setDrawGridLines(false)
        xAxis?.setDrawAxisLine(false)
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.setAxisLineColor(Color.parseColor("#66989494"))
        //设置坐标信息的颜色
        xAxis?.textColor = Color.TRANSPARENT

        mLineChart?.axisRight?.isEnabled = false
        yAxis = mLineChart?.axisLeft
        //设置从Y轴值
        yAxis?.axisMinimum = 0f
        yAxis?.mAxisMaximum = 80F
        yAxis?.setAxisLineColor(Color.parseColor("#66989494"))
        yAxis?.textColor = Color.parseColor("#243fe3")
        yAxis?.textSize = resources.getDimension(R.dimen.style_host_trip_textsize_min) * 2 / 3F
        yAxis?.setLabelCount(3, true);

        // A flat placeholder series from x 0 to 30 so the fill renders before the first speed list
        // arrives.
        val entries = arrayListOf(
            Entry(0f, 0f),
            Entry(30f, 0f),
        )
        val lineD0 = LineDataSet(entries, "D0")
        lineD0.setDrawHighlightIndicators(false)
        lineD0.mode = LineDataSet.Mode.CUBIC_BEZIER

        lineD0.setDrawValues(false)
        lineD0.setDrawCircleHole(false)
        lineD0.setDrawCircles(false)
        lineD0.color = Color.TRANSPARENT
        lineD0.fillDrawable = drawable
        lineD0.setDrawFilled(true)

        mLineChart?.legend?.isEnabled = false
        mLineChart?.data = LineData(lineD0)

        // Applies the gradient shader only once the chart has a real size, since the shader width
        // comes from contentRect, then removes the listener so it runs once.
        mLineChart?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mLineChart?.let {
                    if (it.width > 0 && it.height > 0) {
                        it.renderer?.paintRender?.shader = LinearGradient(
                            0f,
                            0f,
                            it.contentRect.width().toFloat(),
                            0f,
                            Color.parseColor("#B300DBDE"),
                            Color.parseColor("#B3FC00FF"),
                            Shader.TileMode.CLAMP
                        )

                        it.data.dataSets?.forEach { set ->
                            if (set is LineDataSet) {
                                set.color = ColorTemplate.getHoloBlue()
                            }
                        }
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }
}

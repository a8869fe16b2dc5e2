/*
 * Runs a dashboard panel that shows vehicle speed and unit, plays a lane animation whose pace
 * follows the speed, and shows and sets the system volume. onViewCreated binds the views, loads
 * the animation frames into a LevelListDrawable and wires the volume LiveData and SeekBar in both
 * directions. Trip events arrive through mListener only between onResume and onPause. Speed
 * changes start or stop the self-rescheduling fixLevel runnable and set its step size, which it
 * reads on every tick.
 */
package com.valdetra.launcher.style

import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.AutoManager
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.sound.SoundModel

import java.util.Locale

import qin.skin.SkinCore

import syu.base.BaseFragment

class StyleCarModelInfo : BaseFragment(R.layout.auto_style_car_model_info) {
    private var carSpeedLane: ImageView? = null
    private var carSpeedProgressbar: ProgressBar? = null
    private var curCarSpeed: TextView? = null
    private var curCarSpeedUnit: TextView? = null
    private var carSoundValue: TextView? = null
    private var soundSeekbar: SeekBar? = null
    private var animDrawable: LevelListDrawable? = LevelListDrawable()
    private val soundModel: SoundModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(SoundModel::class.java)
    }
    private val mSkinCore: SkinCore by lazy { SkinCore.skinCore() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        curCarSpeed = view.findViewById<TextView>(R.id.auto_style_car_speed_value)
        curCarSpeedUnit = view.findViewById<TextView>(R.id.auto_style_car_speed_unit)
        carSpeedProgressbar = view.findViewById<ProgressBar>(R.id.auto_style_car_speed_progressbar)
        carSoundValue = view.findViewById(R.id.auto_style_host_sound_value)
        soundSeekbar = view.findViewById(R.id.auto_style_host_sound_seekbar)
        carSpeedLane = view.findViewById(R.id.car_speed_lane)
        // The bar's progress drawable comes from the skin, so it follows the active theme instead
        // of a fixed resource.
        soundSeekbar?.progressDrawable = SkinCore.skinCore().skinDelegate.getDrawable("style_voice_progressbar", "drawable")
        carSpeedProgressbar?.progressDrawable = resources.getDrawable(R.drawable.style_car_speed_progressbar)

        // The range is inclusive, so frames _000 through _022 load as levels 0 to 22. A missing
        // frame name gives resId 0, and getDrawable then throws.
        for (i in 0..LEVEL_CNT) {
            val index = String.format(Locale.US, "style_car_speed_animation_%03d", i)
            val resId = resources.getIdentifier(index, "drawable", requireContext().packageName)
            val drawable = resources.getDrawable(resId, null)
            animDrawable?.addLevel(i, i, drawable)
        }
        carSpeedLane?.setImageDrawable(animDrawable)
        // Setting progress here calls onProgressChanged with fromUser false, so volume echoed from
        // the model is shown but never sent back to the controller.
        soundModel.mCurrentVol.observe(viewLifecycleOwner) {
            soundSeekbar?.progress = it
            carSoundValue?.text = it.toString()
        }

        // The skinned drawable is fetched again on each theme change, because the one set above
        // belongs to the earlier skin.
        StyleModel.isDarkTheme.observe(viewLifecycleOwner) {
            soundSeekbar?.progressDrawable = SkinCore.skinCore().skinDelegate.getDrawable("style_voice_progressbar", "drawable")
        }
        soundSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                carSoundValue?.text = progress.toString()
                if (fromUser) {
                    // Only user drags reach the sound controller. The safe call skips the change
                    // when no controller is present.
                    AutoManager.requestInstance().soundController?.volume(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * mLevel cycles in steps of space, modulo this count.
     */
    val LEVEL_CNT = 22
    var mLevel: Int = 0
    var mSpeed = 0
    var space = 1
    var mSpace = 1

    // Advances the lane animation frame and reschedules itself every 50 ms.
    val fixLevel: Runnable = object : Runnable {
        override fun run() {
            if (mSpace != space) {
                if (mSpace > space) {
                    mSpace--;
                } else {
                    mSpace++;
                }
            }
            // Example: with mLevel 20 and space 6, the next level is 26 % 22 = 4.
            mLevel = (mLevel + space) % LEVEL_CNT
            carSpeedLane?.setImageLevel(mLevel)
            // Removing pending posts first keeps a single copy of the loop queued.
            mH?.removeCallbacks(this)
            mH?.postDelayed(this, 50)
        }
    }

    val mListener: TripManager.SimpleTripListener = object : TripManager.SimpleTripListener() {
        override fun onSpeedChanged(speed: Int) {
            super.onSpeedChanged(speed)
            // mSpeed changes only when the car starts or stops. It therefore records whether the
            // animation loop is running, not the last speed shown.
            if (mSpeed != speed) {
                curCarSpeed?.setText(speed.toString())
                carSpeedProgressbar?.progress = speed
                // The step is only recalculated, and the loop only started or stopped, while the
                // fragment is resumed.
                if (isResumed) {
                    // Example: at speed 80, 1 + 80 × 0.06875 = 6.5, which truncates to a step of
                    // 6. At speed 0 the step is 1.
                    space = (1 + speed * 0.06875f).toInt()
                    // A change from stopped to moving starts the loop. A later change back to zero
                    // or below cancels it.
                    if (mSpeed <= 0 && speed > 0) {
                        mH?.removeCallbacks(fixLevel)
                        mH?.postDelayed(fixLevel, 50)
                        mSpeed = speed
                    } else if (mSpeed > 0) {
                        if (speed <= 0) {
                            mSpeed = speed
                            mH?.removeCallbacks(fixLevel)
                        }
                    }
                }
            }
        }

        override fun onUnitChanged(unit: Int) {
            super.onUnitChanged(unit)
            val strUnit =
                if (unit == 1) getText(R.string.speed_unit_mi_h) else getText(R.string.speed_unit_km_h)
            curCarSpeedUnit?.text = strUnit
        }
    }

    /**
     * The listener is registered here and removed in onPause, so speed and unit events only update
     * a visible fragment.
     */
    override fun onResume() {
        super.onResume()
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
    }

    override fun onPause() {
        super.onPause()
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
    }
}

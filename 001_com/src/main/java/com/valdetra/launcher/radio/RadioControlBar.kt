/*
 * Shows a compact radio strip with frequency, unit, band icon, station title and cover, plus
 * previous and next buttons. Changes to frequency or city schedule a delayed station lookup on a
 * main-thread handler. The lookup queries the radio provider on an IO coroutine and sends the
 * title and cover back on the Main dispatcher. Taps step between stations and long presses seek,
 * through the controller from AutoManager. When hosted in MainFragment, the panel checkbox and the
 * parent's mSlideState follow each other.
 */
package com.valdetra.launcher.radio

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.base.MainFragment
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import syu.base.BaseFragment

class RadioControlBar : BaseFragment(R.layout.radio_ctrl_bar), View.OnClickListener, View.OnLongClickListener {

    private var pannelSwitch: CheckBox? = null
    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    internal var radioTitle: TextView? = null
    internal var radioCover: ImageView? = null
    private var radioType: ImageView? = null

    private val radioModel: RadioModel by lazy {
        LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }
    /**
     * May be null; every controller call uses a safe call, so with no controller the buttons do
     * nothing.
     */
    private val radioCtr: RadioController? by lazy {
        AutoManager.requestInstance().radioController
    }
    private val mainModel: MainModel by lazy {
        LauncherApplication.me.viewModelProvider.get(MainModel::class.java)
    }
    /**
     * Main-looper handler that makes repeated requests for updateTitle collapse into one run.
     */
    val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        /**
         * Lazily built once; every read of me returns the same fragment instance.
         */
        val me: RadioControlBar by lazy {
            RadioControlBar()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pannelSwitch = requireView().findViewById(R.id.radio_ctr_pannel_switch)
        radioPrev = requireView().findViewById(R.id.radio_ctr_prev)
        radioNext = requireView().findViewById(R.id.radio_ctr_next)
        radioFreq = requireView().findViewById(R.id.radio_ctr_freq)
        radioUnit = requireView().findViewById(R.id.radio_ctr_unit)
        radioTitle = requireView().findViewById(R.id.radio_ctr_channel_title)
        radioType = requireView().findViewById(R.id.radio_ctr_band_name)
        radioCover = view.findViewById(R.id.radio_ctr_cover)

        radioPrev?.apply {
            setOnClickListener(this@RadioControlBar)
            setOnLongClickListener(this@RadioControlBar)
        }
        radioNext?.apply {
            setOnClickListener(this@RadioControlBar)
            setOnLongClickListener(this@RadioControlBar)
        }
        radioCover?.apply {
            // Opens the radio app through an implicit intent limited to its package; any
            // exception, such as no matching activity, is caught and dropped.
            setOnClickListener {
                try {
                    val activity = requireActivity()
                    val intent = Intent("com.valdetra.radio")
                    intent.setPackage("com.valdetra.radio")
                    intent.addFlags(0x10200000)  // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    activity.startActivity(intent)
                } catch (e: Exception) {

                }
            }
        }

        radioModel.mFreq.observe(viewLifecycleOwner) {
            radioFreq?.apply {
                // freq2Text reads the current value of mBand, so a band must be set before a
                // frequency is observed.
                setText(RadioUtils.freq2Text(it, radioModel.mBand.value!!))
            }
            val isFm = RadioUtils.isFmFreq(it)
            radioType?.apply {
                setImageResource(if (isFm) R.drawable.radio_ctr_fm else R.drawable.radio_ctr_am)
            }
            radioUnit?.setText(RadioUtils.unitOfFreq(it))

            // update station title
            mHandler.removeCallbacks(updateTitle)
            // Removing before posting restarts the 300 ms wait. For example, changes at 0, 100 and
            // 200 ms give a single lookup at about 500 ms.
            mHandler.postDelayed(updateTitle, 300L)
        }

        (parentFragment as? MainFragment)?.apply {
            pannelSwitch?.setOnCheckedChangeListener { _, isChecked ->
                mSlideState?.postValue(isChecked)
            }
            // setChecked with the value already shown does not call the change listener, so this
            // two-way link settles instead of posting the value again.
            mSlideState?.observe(this@RadioControlBar.viewLifecycleOwner) {
                pannelSwitch?.setChecked(it)
            }
        }

        // if city change, update station title
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  " + it)
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 300L)
        }
    }

    /**
     * Reads frequency and city when it runs, not when it was posted, so a delayed run uses the
     * latest pair.
     */
    val updateTitle = Runnable {

        val freq = radioModel.mFreq.value
        val city = mainModel.city.value
        // If either value is missing, the title is cleared, the default icon is shown and no query
        // is made.
        if (city == null || freq == null) {
            radioTitle?.apply {
                setText("")
            }
            radioCover?.apply {
                setImageResource(R.drawable.radio_station_icon)
            }
            return@Runnable
        }

        // The provider query and bitmap decoding run on IO, and view changes go back through the
        // Main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {

            val cursors = RadioProviderUtils.findRadioByCityAndFreq(requireContext().contentResolver, city, freq)
            // When no station matches, the title is cleared and the default icon is shown.
            if (cursors.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    radioTitle?.setText("")
                    radioCover?.setImageResource(R.drawable.radio_station_icon)
                }
            }
            if (!cursors.isEmpty()) {
                // Only the first matching station is shown when several share the city and
                // frequency.
                val radio = cursors.get(0)
                val coverPath = radio?.cover
                // The stored cover path has no extension and ".png" is appended, so "/a/b" is
                // loaded from "/a/b.png". With no path, cover stays null.
                val cover = coverPath?.let {
                    Log.e("radio", "-------------cover: ${it + ".png"}  ${File(it + ".png").exists()}")
                    BitmapUtils.loadBitmap(it + ".png")
                }
                Log.e("radio", "-------------cover bitmap: ${cover}")
                CoroutineScope(Dispatchers.Main).launch {
                    radioTitle?.apply {
                        setText(radio?.title ?: "")
                    }
                    // If no bitmap was produced, the default station icon replaces any cover left
                    // from an earlier station.
                    if (cover != null) {
                        radioCover?.apply {
                            setImageBitmap(cover)
                        }
                    } else {
                        radioCover?.apply {
                            setImageResource(R.drawable.radio_station_icon)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Compares the clicked view with the stored button fields, and any other view is ignored.
        when (v) {
            radioPrev -> radioCtr?.prevStation()
            radioNext -> radioCtr?.nextStation()
        }
    }

    /**
     * Returning true uses up the long press, so the same gesture does not also step by one station
     * through onClick.
     */
    override fun onLongClick(v: View): Boolean {
        when (v) {
            radioPrev -> {
                radioCtr?.seekPrevStation()
                return true
            }

            radioNext -> {
                radioCtr?.seekNextStation()
                return true
            }

            else -> return false
        }
    }
}

/*
 * Shows the current radio frequency, band and station on a launcher card, and passes button
 * presses on to the radio controller. onViewCreated finds the views, sets the click and long-click
 * listeners, and observes three things: the radio model's frequency, the main model's city and the
 * Bluetooth calling state. Changes to the frequency or the city reschedule the updateTitle
 * runnable on a main-thread handler. That runnable looks up the station and banner through
 * RadioRes and rebinds the favorite checkbox. onResume registers the fragment for icon updates and
 * runs updateTitle once, and onPause unregisters it.
 */
package com.valdetra.launcher.style.media

import android.content.Intent
import android.graphics.Bitmap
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
import com.valdetra.launcher.style.CardFragment
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.radio.entities.RadioStation
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.ActivityUtils

class StyleRadioWidget : CardFragment(R.layout.auto_style_host_radio), View.OnClickListener,
    View.OnLongClickListener, LauncherApplication.UpdateIcon {
    /**
     * Comes from the application-wide ViewModelProvider, so the same RadioModel instance is shared
     * with any other code that uses that provider.
     */
    private val radioModel by lazy {
        LauncherApplication.me.viewModelProvider.get(RadioModel::class.java)
    }

    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null

    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    private var mBandTitle: TextView? = null

    private var radioSearch: ImageView? = null
    var radioTitle: TextView? = null
    var radioCover: ImageView? = null
    var mFavorite: CheckBox? = null
    /**
     * Holds the last bitmap delivered through onUpdate.
     */
    var mFreqIcon: Bitmap? = null

    private val radioCtr by lazy {
        AutoManager.requestInstance()
            .radioController
    }
    var expand: ImageView? = null
    /**
     * Bound to the main looper, so the delayed updateTitle runs on the UI thread and can touch
     * views.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioPrev = requireView().findViewById(R.id.style_radio_prev)
        radioNext = requireView().findViewById(R.id.style_radio_next)
        radioFreq = requireView().findViewById(R.id.style_radio_freq)
        radioUnit = requireView().findViewById(R.id.style_radio_unit)
        mBandTitle = requireView().findViewById(R.id.style_radio_band_name)
        radioTitle = requireView().findViewById(R.id.style_radio_title)
        radioCover = view.findViewById(R.id.style_radio_cover)
        expand = view.findViewById(R.id.media_expand)
        radioSearch = view.findViewById(R.id.style_radio_search)
        mFavorite = view.findViewById(R.id.style_radio_favorite)
        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)

        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)

        radioSearch?.setOnClickListener(this)
        radioSearch?.setOnLongClickListener(this)

        radioCover?.setOnClickListener {
            ActivityUtils.startActivitySafely(requireContext(), Intent("com.valdetra.radio").apply {
                setPackage(
                    "com.valdetra.media"
                )
            })
        }
        radioModel.mFreq.observe(viewLifecycleOwner) { state ->
            radioFreq?.let {
                // Needs mBand to hold a value whenever a frequency arrives, because the !! throws
                // if it is null.
                it.text = RadioUtils.freq2Text(state, radioModel.mBand.value!!.toInt())
            }

            val fmFreq: Boolean = RadioUtils.isFmFreq(state)
            mBandTitle?.text = if (fmFreq) "FM" else "AM"

            radioUnit?.text = RadioUtils.unitOfFreq(state)
            // Debounce title refresh while the frequency keeps changing
            mHandler.removeCallbacks(updateTitle)
            // If three frequency changes arrive 50 ms apart, each one removes the previous post,
            // so updateTitle runs once, 150 ms after the last change.
            mHandler.postDelayed(updateTitle, 150)

        }
        // The station lookup takes the city as input, so a city change refreshes the title with
        // the same 150 ms debounce.
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  $it")
            mHandler.removeCallbacks(updateTitle)

            mHandler.postDelayed(updateTitle, 150)
        }
        // While a call is active, the expand icon stops taking clicks.
        bluetoothModel.isCalling.observe(viewLifecycleOwner) { isCalling ->
            expand?.let { imageView ->
                imageView.isClickable = !isCalling
            }

        }


    }

    private val updateTitle = Runnable {
        val freq = radioModel.mFreq.value;
        // When no city is known yet, "DEF" is passed to the lookup instead.
        val city = mainModel.city.value ?: "DEF"
        // The listener is cleared before isChecked is set below. Otherwise setting it would fire
        // the previous station's listener and write that station's favorite flag.
        mFavorite?.setOnCheckedChangeListener(null)

        // The callback may get a null station. In that case the title becomes empty and the
        // checkbox is unchecked, while the banner is still shown.
        RadioRes.require().handleRadio(freq, city) { title: RadioStation?, banner: Bitmap ->

            val s: String = title?.title ?: ""
            radioTitle?.text = s
            radioCover?.setImageBitmap(banner)
            mFavorite?.isChecked = title?.favorite ?: false
            // A listener is attached only when there is a station. Without one, toggling the
            // checkbox is not saved.
            if (title != null) {
                mFavorite?.setOnCheckedChangeListener { buttonView, isChecked ->
                    title.favorite = isChecked
                    RadioProviderUtils.update(
                        requireContext().contentResolver, title
                    )
                }
            }
        }
    }

    /**
     * Picks the action by comparing the clicked view with the stored buttons. Nothing happens when
     * the controller is null.
     */
    override fun onClick(v: View) {
        if (v == radioPrev) {
            radioCtr?.prevStation()
        } else if (v == radioNext) {
            radioCtr?.nextStation()
        } else if (v == radioSearch) {
            radioCtr?.scanStation()
        }
    }

    /**
     * Returns true only for the three radio buttons, which marks the long press as consumed. Any
     * other view returns false.
     */
    override fun onLongClick(v: View): Boolean {
        if (v == radioPrev) {
            radioCtr?.seekPrevStation()
        } else if (v == radioNext) {
            radioCtr?.seekNextStation()
        } else if (v == radioSearch) {
            radioCtr?.searchStation()
        } else {
            return false
        }
        return true
    }

    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }

    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        // Runs immediately so the title and favorite state are correct on resume without waiting
        // for the next frequency or city change.
        updateTitle.run()
        super.onResume()
    }

    override fun onPause() {
        RadioRes.require().removeUpdateRadioIconHandler(this)
        super.onPause()
    }

    override val bindId: Int get() {
        return 1
    }

}

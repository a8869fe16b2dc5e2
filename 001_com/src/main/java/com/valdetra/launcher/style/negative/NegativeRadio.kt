/*
 * Shows the current radio frequency, band and unit on a card with previous/next buttons and a
 * cover image. Observers on the frequency and city LiveData both queue a delayed cover refresh on
 * a main-thread handler, and the RadioRes.handleRadio callback sets the bitmap. A click steps one
 * station, a long click seeks, and tapping the cover opens the radio activity. Between onResume
 * and onPause the fragment is registered with RadioRes, and each icon it receives is kept in
 * mFreqIcon.
 */
package com.valdetra.launcher.style.negative

import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.radio.RadioController
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.manger.module.radio.RadioUtils
import com.valdetra.utils.ActivityUtils
import syu.base.BaseFragment

class NegativeRadio : BaseFragment(R.layout.style_negative_radio), View.OnClickListener, View.OnLongClickListener, LauncherApplication.UpdateIcon {

    private var radioPrev: ImageView? = null
    private var radioNext: ImageView? = null
    private var radioFreq: TextView? = null
    private var radioUnit: TextView? = null
    private var mBandTitle: TextView? = null
    private var radioCover: ImageView? = null

    /**
     * Holds the last bitmap delivered through onUpdate while this fragment is registered with
     * RadioRes.
     */
    var mFreqIcon: Bitmap? = null

    private val radioModel by lazy { LauncherApplication.me.viewModelProvider[RadioModel::class.java] }
    private val radioCtr: RadioController? by lazy { AutoManager.requestInstance().radioController }
    private val mainModel by lazy { LauncherApplication.me.viewModelProvider[MainModel::class.java] }

    companion object {
        /**
         * One shared instance, created when the companion object is first loaded.
         */
        val me = NegativeRadio()
    }

    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Resolves the cover from the current frequency and city, passing "DEF" when the city is null;
     * the callback's first argument is ignored.
     */
    private val updateTitle = Runnable {
        RadioRes.require().handleRadio(radioModel.mFreq.value, mainModel.city.value ?: "DEF") { _, bitmap ->
            radioCover?.setImageBitmap(bitmap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioPrev = requireView().findViewById(R.id.style_radio_prev)
        radioNext = requireView().findViewById(R.id.style_radio_next)
        radioFreq = requireView().findViewById(R.id.style_radio_freq)
        radioUnit = requireView().findViewById(R.id.style_radio_unit)
        mBandTitle = requireView().findViewById(R.id.style_radio_band_name)
        radioCover = view.findViewById(R.id.style_radio_cover)

        radioPrev?.setOnClickListener(this)
        radioPrev?.setOnLongClickListener(this)

        radioNext?.setOnClickListener(this)
        radioNext?.setOnLongClickListener(this)

        radioCover?.setOnClickListener {
            ActivityUtils.startActivitySafely(requireContext(), Intent("com.valdetra.radio").setPackage("com.valdetra.media"))
        }

        radioModel.mFreq.observe(viewLifecycleOwner) { freq ->
            radioFreq?.text = RadioUtils.freq2Text(freq, radioModel.mBand.value!!)
            val isFmFreq = RadioUtils.isFmFreq(freq)
            mBandTitle?.text = if (isFmFreq) "FM" else "AM"
            val unitOfFreq = RadioUtils.unitOfFreq(freq)
            radioUnit?.text = unitOfFreq
            // Debounce the title refresh while the frequency keeps changing
            mHandler.removeCallbacks(updateTitle)
            // Example: three frequency changes 50 ms apart cancel each other's pending refresh, so
            // only one refresh runs, 150 ms after the last change.
            mHandler.postDelayed(updateTitle, 150)
        }

        // A city change queues the same delayed refresh, so the cover is looked up again with the
        // new city.
        mainModel.city.observe(viewLifecycleOwner) {
            Log.e("radio", "------------->>>  mainModel.city.observe :  $it")
            mHandler.removeCallbacks(updateTitle)
            mHandler.postDelayed(updateTitle, 150)
        }
    }

    override fun onClick(v: View) {
        // Any other view falls through and does nothing.
        when (v) {
            radioPrev -> radioCtr?.prevStation()
            radioNext -> radioCtr?.nextStation()
        }
    }

    override fun onLongClick(v: View): Boolean {
        // The click is consumed only for the two buttons; for any other view it returns false so
        // the event is not treated as handled.
        when (v) {
            radioPrev -> radioCtr?.seekPrevStation()
            radioNext -> radioCtr?.seekNextStation()
            else -> return false
        }
        return true
    }


    override fun onUpdate(icon: Bitmap) {
        mFreqIcon = icon
    }

    override fun onResume() {
        RadioRes.require().addUpdateRadioIconHandler(this)
        // Runs at once rather than delayed, so the cover is refreshed as soon as the fragment
        // resumes.
        updateTitle.run()
        super.onResume()
    }

    override fun onPause() {
        // Unregisters so that onUpdate is no longer called while the fragment is paused.
        RadioRes.require().removeUpdateRadioIconHandler(this)
        super.onPause()
    }
}

/*
 * Shows a compass whose needle and heading label follow trip bearing updates, and opens a settings
 * screen or a vehicle history app. The listener receives bearing events only between onResume and
 * onPause. Each event redraws the CompassView and maps the bearing to one of the direction names
 * from resources.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.views.CompassView
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.utils.ActivityUtils

import syu.base.BaseFragment

class StyleCompass : BaseFragment(R.layout.auto_style_host_compass) {
    var mLatitudeTv: TextView? = null
    var mLongitudeTv: TextView? = null
    val mBearingName: Array<String> by lazy {
        resources.getStringArray(R.array.direction)
    }
    /**
     * A single settings instance is created with this fragment and reused on each button press. It
     * carries a back-reference to this compass.
     */
    val settingsFragent: StyleSettings = StyleSettings().apply {
        fragment = this@StyleCompass
    }
    val mainModel: MainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label starts at the first direction name and 0° until the first bearing event
        // arrives.
        requireView().findViewById<TextView>(R.id.compass_bearing_title)?.text = "${mBearingName[0]}    0°"

        val btnSettings: View? = view.findViewById<View>(R.id.trip_settings_btn)
        btnSettings?.setOnClickListener { v ->
            startFragmentWithAnimator(
                this,
                settingsFragent,
                R.anim.fade_enter,
                R.anim.fade_exit
            )
        }
        val btnTripRecord: View? = view.findViewById<View>(R.id.trip_record_btn)
        btnTripRecord?.setOnClickListener { v ->
            ActivityUtils.startActivitySafely(requireContext(), "com.valdetra.vehiclehistory")
        }
    }

    val mListener: TripManager.SimpleTripListener = object : TripManager.SimpleTripListener() {
        override fun onBearingChanged(bearing: Int) {
            requireView().findViewById<CompassView>(R.id.compass_info)?.bearing = bearing.toFloat()
            var tmpBearing = bearing
            // Only one wrap is applied, so bearings from -360 to 719 are brought into 0 to 359.
            if (tmpBearing >= 360) {
                tmpBearing -= 360
            } else if (tmpBearing < 0) {
                tmpBearing += 360
            }
            // Adding half a 45° sector centres each name on its heading. Example: bearing 100
            // gives 122.5 / 45 = 2.72, which is index 2. Bearing 350 gives 8.27, which is index 8.
            // The modulo returns that to index 0 when the array has eight names.
            val shift = (tmpBearing + 22.5) / 45.0f
            requireView().findViewById<TextView>(R.id.compass_bearing_title)?.text =
                "${mBearingName[shift.toInt() % mBearingName.size]}    ${tmpBearing}°"
        }
    }

    /**
     * Registration happens before super.onResume, and removal in onPause happens before
     * super.onPause.
     */
    override fun onResume() {
        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        super.onResume()
    }

    override fun onPause() {
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        super.onPause()
    }
}

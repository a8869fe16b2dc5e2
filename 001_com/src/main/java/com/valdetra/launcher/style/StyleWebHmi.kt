/*
 * Hosts the bundled HMI web page in a BaseHmiWindow and forwards vehicle state to its script as
 * named messages such as vehicle_speed and vehicle_door. Once the view exists, the page is loaded
 * and this window registers with InfoManager to get events from the script. onReceive then drives
 * the wiring through engine_state values. On onLoad it starts observing the vehicle color. On
 * onStart it observes both front door flags, adds the trip listener and sends the current color.
 * On onDestroy it removes the trip listener. When the fragment is destroyed, the trip listener is
 * removed and the receiver is unregistered.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.valdetra.hmi.BaseHmiWindow
import com.valdetra.hmi.Info
import com.valdetra.hmi.InfoManager
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.vehicle.VehicleModel

class StyleWebHmi : BaseHmiWindow() {

    private val appModel: AppViewModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }
    private val vehicleModel: VehicleModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(VehicleModel::class.java)
    }
    val mainModel: MainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }

    private val infoManager by lazy { InfoManager.manager }

    var cnt = 0
    /**
     * Each next step is posted only from the script's reply callback, so a missing reply stops the
     * cycle. Because cnt wraps modulo 18, the speeds sent run 0, 10, up to 170, then back to 0.
     */
    val demoSpeedRunner = object : Runnable {
        override fun run() {
            mWebView?.sendMessage2JsScript("vehicle_speed", (cnt * 10).toString()) {
                Log.e("Hmi", "====>> $it")
                mH?.postDelayed(this, 1000)

                cnt++
                cnt %= 18
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView?.apply {
            loadData("file:///android_asset/hmi/index.html")
            infoManager.registerJsInfoReceiver(this, this@StyleWebHmi)
        }
    }

    override fun onDestroy() {
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        mWebView?.apply {
            infoManager.unregisterJsInfoReceiver(this, this@StyleWebHmi)
        }
        super.onDestroy()
    }

    override fun onResume() {
        Log.e("Hmi", "====>> onResume $mWebView")
        super.onResume()
    }

    override fun onPause() {
        Log.e("Hmi", "====>> onPause $mWebView")
        super.onPause()
    }

    override fun onDetach() {
        Log.e("Hmi", "====>> onDetach ")
        super.onDetach()
    }

    override fun onDestroyView() {
        Log.e("Hmi", "====>> onDestroyView")
        super.onDestroyView()

    }

    /**
     * The trip listener is added on the engine onStart event. A unit of 1 selects the mi/h string,
     * and any other value selects km/h.
     */
    private val mListener = object : TripManager.SimpleTripListener() {
        var sUnit: String = ""

        override fun onUnitChanged(unit: Int) {
            sUnit = resources.getString(
                if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h
            )
            mWebView?.sendMessage2JsScript("vehicle_speed_unit", sUnit)
        }

        override fun onSpeedChanged(speed: Int) {
            mWebView?.sendMessage2JsScript("vehicle_speed", speed.toString())
        }
    }

    /**
     * Splits an ARGB int into bytes and sends them in RGBA order as hex. For example, 0x80FF0000
     * gives r=FF, g=00, b=00 and a=80, which is sent as "#FF000080". The mask after shr 24 removes
     * sign extension from negative colors.
     */
    private fun fixColor(color: Int) {
        val r: Int = color shr 16 and 0xFF
        val g: Int = color shr 8 and 0xFF
        val b: Int = color shr 0 and 0xFF
        val a: Int = color shr 24 and 0xFF

        mWebView?.apply {
            val stringWithFormat: String = java.lang.String.format("#%02X%02X%02X%02X", r, g, b, a)
            sendMessage2JsScript("vehicle_color", stringWithFormat)
        }
    }

    /**
     * The door observers are bound to viewLifecycleOwner, so LiveData detaches them when the view
     * is destroyed.
     */
    private val mDoorFl = Observer<Boolean> {
        mWebView?.apply {
            sendMessage2JsScript("vehicle_door", if (it) "open_fl" else "close_fl")
        }
    }
    private val mDoorFr = Observer<Boolean> {
        mWebView?.apply {
            sendMessage2JsScript("vehicle_door", if (it) "open_fr" else "close_fr")
        }
    }

    private val mColorHandler = Observer<Int> {
        fixColor(it)
    }

    /**
     * Only engine_state events with a non-null value change anything. All other events are only
     * logged.
     */
    override fun onReceive(info: Info) {
        Log.e("Hmi", "====>> onReceive info: $info ")
        if (info.event == "engine_state") {
            info.value?.let {
                when (it) {
                    "onStart" -> {
                        // LiveData ignores a second observe call with the same observer and owner,
                        // so a repeated onStart does not double these observers.
                        vehicleModel.mDoorLf.observe(viewLifecycleOwner, mDoorFl)
                        vehicleModel.mDoorRf.observe(viewLifecycleOwner, mDoorFr)
                        LauncherApplication.me.mTripManager.addOnTripListener(mListener)

                        // Pushes the color already held in the model right away. If no color has
                        // been set yet, nothing is sent.
                        appModel.mVehicleColor.value?.apply { fixColor(this) }
                    }
                    "onDestroy" -> LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
                    "onLoad" -> appModel.mVehicleColor.observe(viewLifecycleOwner, mColorHandler)
                    "onEnable", "onDisable" -> {}
                    else -> {}
                }
            }
        }
    }
}

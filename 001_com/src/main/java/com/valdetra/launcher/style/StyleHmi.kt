/*
 * Forwards launcher vehicle data into a 3D scene as events on the shared EventManager: door-open
 * flags, vehicle colour and speed. In onCreate the fragment becomes the HmiApp's engine callback.
 * After that, onEngineStart and onResume (once the engine is started) both call addObservers. The
 * isRegistered flag makes a repeat call do nothing, and onPause removes everything again.
 */
package com.valdetra.launcher.style

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.valdetra.hmi.DoorState
import com.valdetra.hmi.EventManager
import com.valdetra.hmi.HMIState
import com.valdetra.hmi.HmiApp
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.lib3d.Jme3Scene
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.main.MainModel

class StyleHmi : Jme3Scene(), HmiApp.EngineStateCallback {

    /**
     * Set true as soon as the UI-thread block is queued, not after it runs; cleared only in
     * removeObservers.
     */
    private var isRegistered = false
    private var hmiApp: HmiApp? = null

    override fun config() {
        super.config()
        frameRate = 45
        appClass = HmiApp::class.java.canonicalName
    }

    private fun getHmiApp(): HmiApp? = this.jmeApplication as? HmiApp

    private val appModel by lazy { LauncherApplication.me.getViewModelProvider()[AppViewModel::class.java] }

    private val mainModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(MainModel::class.java)
    }

    val mH: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If jmeApplication is not an HmiApp no callback is set, so onEngineStart never reaches
        // this fragment.
        getHmiApp()?.engineCallback = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onEngineStart() {
        addObservers()
    }

    private fun addObservers() {
        if (isRegistered) {
            return
        }

        // LiveData.observe must be called on the main thread, so registration is posted there.
        activity?.runOnUiThread {
            // The engine may start after the view is gone (the activity restarted meanwhile).
            if (view == null) return@runOnUiThread
            // Sends the colour known right now, if any, before the observer below takes over for
            // later changes.
            appModel.mVehicleColor.value?.run {
                eventManager?.post(HMIState.COLOR.value, this)
            }

            // Door index: 0 front-left, 1 front-right, 2 rear-left, 3 rear-right
            mainModel.isDoorFlOpened.observe(viewLifecycleOwner){
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(0, it))
            }

            mainModel.isDoorRlOpened.observe(viewLifecycleOwner){
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(2, it))
            }

            mainModel.isDoorFrOpened.observe(viewLifecycleOwner){
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(1, it))
            }

            mainModel.isDoorRrOpened.observe(viewLifecycleOwner){
                eventManager?.post(HMIState.OPEN_DOOR.value, DoorState(3, it))
            }

            appModel.mVehicleColor.observe(viewLifecycleOwner) {
                eventManager?.post(HMIState.COLOR.value, it)
            }
            LauncherApplication.me.mTripManager.addOnTripListener(mListener)
        }

        isRegistered = true
    }

    private fun removeObservers() {
        Log.e("Jme3", "StyleHmi ------->>>> removeObservers  ==>> ")
        // Removed against the same viewLifecycleOwner they were registered with, so only these
        // fragment-view observers go.
        mainModel.isDoorFlOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorFrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRlOpened.removeObservers(viewLifecycleOwner)

        appModel.mVehicleColor.removeObservers(viewLifecycleOwner)
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)
        // Clearing the flag lets onResume register again after a pause.
        isRegistered = false
    }

    override fun handleError(errorMsg: String?, t: Throwable?) {
        val pipWindow = LauncherApplication.me.mLauncherModel.pipWindow
        // The picture-in-picture task is closed before the base class handles the error.
        pipWindow?.removeTask()
        super.handleError(errorMsg, t)
    }

    override fun onPause() {
        removeObservers()
        super.onPause()
    }

    override fun onResume() {
        // Re-registers only if the engine has already started; otherwise onEngineStart will do it
        // when it fires.
        if (app is HmiApp){
            if ((app as HmiApp).isStarted){
               addObservers()
            }
        }
        super.onResume()
    }

    internal val eventManager: EventManager?
        get() = EventManager.manager

    private val mListener = object : TripManager.SimpleTripListener() {
        // Holds the last unit label, and stays empty until onUnitChanged has run once.
        var sUnit = ""

        override fun onSpeedChanged(speed: Int) {
            if (getHmiApp() != null) {
                // While the fragment is not resumed the scene gets 0, e.g. speed 60 while paused
                // posts 0.0f.
                eventManager?.post(HMIState.SPEED.value, if (isResumed) speed.toFloat() else 0.0f, false)
                eventManager?.post(HMIState.SPEED_UNIT.value, sUnit)
            }
        }

        override fun onUnitChanged(unit: Int) {
            val resources = resources
            // Unit 1 picks the mi/h label; any other value, e.g. 0, picks km/h.
            sUnit =
                    resources.getString(if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h)
        }
    }

}

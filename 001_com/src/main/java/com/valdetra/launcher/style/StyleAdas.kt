/*
 * Hosts a web page that draws a driver-assistance view and keeps it fed with live vehicle data.
 * About 150 ms after the view is created, the page is loaded into mWebView. onResume either
 * attaches the observers at once or polls the page until onEngineStart sets isReady. Once
 * attached, LiveData observers and a trip listener send color, gear, doors, turn signals, speed,
 * tracked targets, warnings and lane lines to the page. onPause detaches all of them and stops
 * polling, so each resume must attach them again.
 */
package com.valdetra.launcher.style

import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import com.valdetra.hmi.BaseHmiWindow
import com.valdetra.hmi.InfoManager
import com.valdetra.hmi.Signaler
import com.valdetra.hmi.TurnState
import com.valdetra.hmi.adas.HmiLaneLine
import com.valdetra.hmi.adas.VisibleTarget
import com.valdetra.hmi.adas.WarningState
import com.valdetra.launcher.AppViewModel
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.TripManager
import com.valdetra.manger.module.adas.AdasModel
import com.valdetra.manger.module.adas.LaneLine
import com.valdetra.manger.module.adas.Result
import com.valdetra.manger.module.adas.Target
import com.valdetra.manger.module.main.MainModel
import com.valdetra.manger.module.vehicle.Gear
import com.valdetra.manger.module.vehicle.VehicleModel
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class StyleAdas : BaseHmiWindow() {
    val TAG = "Hmi"

    /**
     * Each model is resolved on first access through its initializer object, not when the fragment
     * is built.
     */
    private val appModel: AppViewModel by lazy(StyleAdasAppModelClosure2)
    private val adasModel: AdasModel by lazy(StyleAdasAdasModelClosure2)
    private val mainModel: MainModel by lazy(StyleAdasMainModelClosure2)
    private val vehicleModel: VehicleModel by lazy(StyleAdasVehicleModelClosure2)
    private val infoManager: InfoManager by lazy(StyleAdasInfoManagerClosure2)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e(TAG, "------------>>> onViewCreated mWebView: $mWebView  this: $this")
        mWebView?.let {
            // The page is loaded only if mWebView already exists at this point, and the 150 ms
            // delay runs on the view's message queue.
            view.postDelayed({
                it.loadData("file:///android_asset/adas/index.html")
            }, 150)
        }
    }

    override fun onResume() {
        Log.e(
            TAG, "Adas------------>>> onResume mWebView :$mWebView isReady: $isReady this: $this"
        )
        mWebView?.let {
            infoManager.registerJsInfoReceiver(it, this)
            it.resumeTimers()
        }
        // isReady is never cleared in the shown code, so every resume after the first start
        // attaches observers directly, replacing the ones onPause removed.
        if (isReady) {
            addObservers()
        } else {
            mHandler.post(request)
        }
        super.onResume()
    }

    /**
     * Undoes each step of addObservers and onResume, so a later resume does not attach duplicate
     * observers or listeners.
     */
    override fun onPause() {
        LauncherApplication.me.mTripManager.removeOnTripListener(mListener)

        mWebView?.let {
            infoManager.unregisterJsInfoReceiver(it, this)
            it.pauseTimers()
        }

        // requestCnt is not reset here, so polling after a later resume continues the count where
        // it stopped.
        mHandler.removeCallbacks(request)
        Log.e(TAG, "Adas------------>>> onPause mWebView :$mWebView isReady: $isReady this: $this")

        appModel.mVehicleColor.removeObservers(viewLifecycleOwner)

        vehicleModel.mGear.removeObservers(viewLifecycleOwner)

        adasModel.mFResult.removeObservers(viewLifecycleOwner);

        adasModel.mLLine.removeObservers(viewLifecycleOwner);
        adasModel.mLSecLine.removeObservers(viewLifecycleOwner);
        adasModel.mRLine.removeObservers(viewLifecycleOwner);
        adasModel.mRSecLine.removeObservers(viewLifecycleOwner);

        mainModel.isDoorFlOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorFrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRlOpened.removeObservers(viewLifecycleOwner)
        mainModel.isDoorRrOpened.removeObservers(viewLifecycleOwner)
        mainModel.isTurnLeft.removeObservers(viewLifecycleOwner)
        mainModel.isTurnRight.removeObservers(viewLifecycleOwner)
        super.onPause()
    }

    override fun onDestroy() {
        mWebView?.let {
            infoManager.unregisterJsInfoReceiver(it, this)
        }
        super.onDestroy()
    }

    override fun onEngineLoad() {
        super.onEngineLoad()
    }

    override fun onEngineStart() {
        Log.e(TAG, "Adas------------>>> onEngineStart mWebView :$mWebView  this: $this")
        isReady = true
        addObservers()
    }

    // Polls the page for its state until it reports ready; forces a start after 20 attempts
    private val request = object : Runnable {
        // The runnable removes its own pending copies first, so repeated posts never leave two
        // polling chains. It is first posted at 0 ms and reposts every 500 ms, so requestCnt
        // reaches 20 on the run at about 10000 ms. That run forces onEngineStart if the page is
        // still not ready.
        override fun run() {
            Log.e(TAG, "request_state  isReady: $isReady  requestCnt: $requestCnt")
            mHandler.removeCallbacks(this)

            if (isResumed && requestCnt >= 20 && !isReady) {
                requireActivity().runOnUiThread {
                    Log.e(
                        TAG, "Adas >>>>>> force onEngineStart mWebView :$mWebView  this: $this"
                    )
                    onEngineStart()
                }
            }

            // Once the forced or real start has set isReady, polling ends without sending another
            // request.
            if (isReady) return

            requestCnt++
            mWebView?.sendMessage2JsScript("request_state")
            mHandler.postDelayed(this, 500)
        }
    }

    private val mHandler: Handler by lazy(StyleAdasMHandlerClosure2)

    /**
     * Set only by onEngineStart and checked by onResume and the polling runnable.
     */
    private var isReady = false

    private var requestCnt = 0

    /**
     * Needs viewLifecycleOwner, so it must run after the view exists. The one laneLineMsg observer
     * serves all four lane sources, so a single lane table keyed by position covers every line.
     */
    fun addObservers() {
        appModel.mVehicleColor.observe(viewLifecycleOwner, vehicleColor)

        vehicleModel.mGear.observe(viewLifecycleOwner, gearChanged)

        adasModel.mFResult.observe(viewLifecycleOwner, adasResult)
        adasModel.mLLine.observe(viewLifecycleOwner, laneLineMsg)
        adasModel.mLSecLine.observe(viewLifecycleOwner, laneLineMsg)
        adasModel.mRLine.observe(viewLifecycleOwner, laneLineMsg)
        adasModel.mRSecLine.observe(viewLifecycleOwner, laneLineMsg)
        /// door / turn
        mainModel.isDoorFlOpened.observe(viewLifecycleOwner) {
            mWebView?.sendMessage2JsScript("vehicle_door", if (it) "open_fl" else "close_fl")
        }
        mainModel.isDoorRlOpened.observe(viewLifecycleOwner) {
            mWebView?.sendMessage2JsScript("vehicle_door", if (it) "open_rl" else "close_rl")
        }
        mainModel.isDoorFrOpened.observe(viewLifecycleOwner) {
            mWebView?.sendMessage2JsScript("vehicle_door", if (it) "open_fr" else "close_fr")
        }
        mainModel.isDoorRrOpened.observe(viewLifecycleOwner) {
            mWebView?.sendMessage2JsScript("vehicle_door", if (it) "open_rr" else "close_rr")
        }
        mainModel.isTurnLeft.observe(viewLifecycleOwner) {
            // Index 0 marks the left signal and 1 the right, each paired with its current on/off
            // value.
            mWebView?.sendEvent2JsScript(TurnState(0, it))
        }
        mainModel.isTurnRight.observe(viewLifecycleOwner) {
            mWebView?.sendEvent2JsScript(TurnState(1, it))
        }

        LauncherApplication.me.mTripManager.addOnTripListener(mListener)
    }

    /**
     * Resends the stored color on the UI thread. If no color has been set yet, nothing is sent.
     */
    override fun syncVehicleColor() {
        activity?.runOnUiThread {
            appModel.mVehicleColor.value?.let {
                fixColor(it)
            }
        }
    }

    /**
     * Splits an ARGB int into bytes and sends them in RGBA order. For example, 0x80FF0000 gives
     * alpha 0x80 and red 0xFF, which becomes "#FF000080". Masking with 0xff removes the sign bits
     * that shr carries down from a negative color.
     */
    private fun fixColor(color: Int) {
        val alpha = (color shr 24) and 0xff
        val red = (color shr 16) and 0xff
        val green = (color shr 8) and 0xff
        val blue = color and 0xff

        mWebView?.sendMessage2JsScript("vehicle_color",
            "#%02X%02X%02X%02X".format(red, green, blue, alpha))
    }

    private val mListener = object : TripManager.SimpleTripListener() {
        private var sUnit: String = ""
        override fun onSpeedChanged(speed: Int) {
            mWebView?.sendMessage2JsScript("vehicle_speed", speed.toString())
        }

        // Unit 1 selects the miles string, and any other value selects kilometres.
        override fun onUnitChanged(unit: Int) {
            sUnit = resources.getString(
                if (unit == 1) R.string.speed_unit_mi_h else R.string.speed_unit_km_h
            )
            mWebView?.sendMessage2JsScript("vehicle_speed_unit", sUnit)
        }
    }

    /**
     * Only changes are forwarded. Because mGear starts at P, a first value of P sends nothing,
     * while a change to D sends D's gearTitle.
     */
    private val gearChanged = object : Observer<Gear> {
        private var mGear = Gear.P
        override fun onChanged(it: Gear) {
            if (mGear != it) {
                mGear = it

                mWebView?.sendMessage2JsScript("vehicle_gear", mGear.gearTitle)
            }
        }
    }

    private val vehicleColor = object : Observer<Int> {
        override fun onChanged(t: Int) {
            t ?: return
            fixColor(t)
        }
    }

    /**
     * Keeps tracked targets between results so that a target's identity survives across frames.
     * The warning fields start at -1, so the first result with any other value sends a warning
     * state.
     */
    private val adasResult = object : Observer<Result> {
        private var targets = mutableListOf<Target>()
        private var fcw = -1
        private var fdw = -1
        private var ldw = -1
        private var targetId = -1
        override fun onChanged(result: Result) {
            result ?: return

            val time = SystemClock.elapsedRealtime()
            // A target whose lifetime is 6000 ms passes this filter until elapsedRealtime reaches
            // 7000 ms.
            val old = targets.filter {
                time - it.lifetime < 1000
            }

            val current = ArrayList(old)
            result.mTargets.forEach {
                val size = RectF(
                    it.drawX, it.drawY, it.drawX + it.drawW, it.drawY + it.drawH
                )
                // An incoming target is matched first by id. Only if nothing matches is it matched
                // by the same type, overlapping draw rectangles and an offset distance under 1.8.
                // Every stored target that matches is updated and resent.
                var isInvalid = false
                current.filter { target ->
                    target.id == it.id
                }.forEach { target ->
                    target.setup(it)
                    mWebView?.sendEvent2JsScript(VisibleTarget(target))
                    isInvalid = true
                }

                if (!isInvalid) {
                    current.filter { target ->
                        val intersect = size.intersects(
                            target.drawX,
                            target.drawY,
                            target.drawX + target.drawW,
                            target.drawY + target.drawH
                        )

                        val width = sqrt(
                            (it.offsetX - target.offsetX).pow(2) + (it.offsetY - target.offsetY).pow(
                                2
                            )
                        )

                        target.type == it.type && intersect && width < 1.8f
                    }.forEach { target ->
                        target.setup(it)
                        mWebView?.sendEvent2JsScript(VisibleTarget(target))
                        isInvalid = true
                    }
                }


                // An unmatched target is stored with a lifetime 1000 ms ahead. Later targets in
                // the same result can then match it.
                if (!isInvalid) {
                    it.lifetime = time + 1000
                    current.add(it)
                    mWebView?.sendEvent2JsScript(VisibleTarget(it))
                }
            }
            targets = current

            // The warning state is sent only when one of the four fields changed. It is built now,
            // so the send 100 ms later carries these values even if newer results arrive first.
            val changeV = fcw != result.fcw
                    || fdw != result.fdw
                    || ldw != result.ldw
                    || targetId != result.targetId

            if (changeV) {
                fcw = result.fcw
                fdw = result.fdw
                ldw = result.ldw
                targetId = result.targetId

                val state = WarningState(result.position, targetId, fcw, fdw, ldw)

                mHandler.postDelayed({ mWebView?.sendEvent2JsScript(state) }, 100)
            }
        }
    }


    /**
     * Per-position lane state: the Signaler for the line value, the Signaler for the color, and
     * the last c0 seen.
     */
    inner class Lane(
        val index: Int,
        var line: Signaler<Int>?,
        var color: Signaler<String>?,
        var x: Float,
    )

    private val laneLineMsg = object : Observer<LaneLine> {
        val mLanes = SparseArray<Lane>()
        override fun onChanged(it: LaneLine) {
            it ?: return
            // A new Lane is built on every call but is kept only the first time its position
            // appears. x starts at Float.MIN_VALUE, the smallest positive float and not a negative
            // one. So a first line with c0 of 1.2 has a distance of about 1.2 and takes the update
            // branch.
            var lane = Lane(
                it.position,
                Signaler(0, 10),
                Signaler(it.color, 6),
                Float.MIN_VALUE
            )
            if (mLanes.indexOfKey(it.position) < 0) {
                mLanes.put(it.position, lane)
            } else {
                lane = mLanes.get(it.position)
            }
            val euclideanDistance = abs(it.c0 - lane.x)
            // A c0 jump over 1.7 counts as a different line, so both Signalers are reset with
            // their initial counts instead of updated.
            if (euclideanDistance > 1.7f) {
                lane.line?.reset(
                    it.line, initCnt = 10
                )

                // If the message time is more than 3000 ms old, the color is reset to
                // LaneLine.fixColor(0) in either branch. For example, time 10000 checked at 13500
                // gives 3500, which is stale.
                if (SystemClock.elapsedRealtime() - it.time > 3000) {
                    val fixColor = LaneLine.fixColor(color = 0);
                    lane.color?.reset(fixColor, initCnt = 6);
                } else {
                    lane.color?.reset(
                        it.color, initCnt = 6
                    )
                }
            } else {
                lane.line?.update(it.line)
                if (SystemClock.elapsedRealtime() - it.time > 3000) {
                    val fixColor = LaneLine.fixColor(color = 0);
                    lane.color?.reset(fixColor, initCnt = 6);
                } else {
                    lane.color?.update(it.color)
                }
            }

            if (it.position == 0 || it.position == 3) {
            }
            // c0 is stored for the next comparison. The !! relies on both Signalers being set at
            // construction and never cleared in this code.
            lane.x = it.c0
            mWebView?.sendEvent2JsScript(HmiLaneLine(it).also { hmiLaneLine ->
                hmiLaneLine.line = lane.line!!.current()
                hmiLaneLine.color = lane.color!!.current()
            })
            Log.e("Hmi", "${it.toString()}")

        }
    }
}

/*
 * Gathers trip telemetry from a record model and a vehicle model and passes each change on to
 * registered listeners. Construction builds the XCore client, tells it which module ids to
 * observe, attaches a RecordObserver built on the record model, and then calls setup to subscribe
 * to every model field. Each subscription stores the newest value in a field and forwards it to
 * every listener. A listener added later is replayed all the stored values at once, so it does not
 * have to wait for the next change.
 */
package com.valdetra.manger

import com.valdetra.manger.module.record.RecordModel
import com.valdetra.manger.module.record.RecordObserver
import com.valdetra.manger.module.vehicle.VehicleModel
import qin.x_core.client.java.XCore
import syu.base.BaseApp

class TripManager(val mApp: BaseApp) {

    /**
     * Called once for each model change and also once per stored value when the listener is
     * registered.
     */
    interface OnTripListener {
        fun onMileageChanged(mileage: Float)
        fun onLocationChanged(latitude: Double, longitude: Double)
        fun onAltitudeChanged(altitude: Double)
        fun onSpeedChanged(speed: Int)
        fun onAverageSpeedChanged(averageSpeed: Int)
        fun onDurationChanged(duration: Long)
        fun onAltitudeListChanged(list: ArrayList<Int>)
        fun onSpeedListChanged(list: ArrayList<Int>)
        fun onTotalDurationChanged(duration: Long)
        fun onTotalMileageChanged(mileage: Float)
        fun onMaxSpeedChanged(maxSpeed: Int)
        fun onUnitChanged(unit: Int)
        fun onSlopeChanged(slope: Float)
        fun onBearingChanged(bearing: Int)
    }

    /**
     * Every callback is a no-op, so a subclass overrides only the callbacks it needs.
     */
    open class SimpleTripListener : OnTripListener {
        override fun onMileageChanged(mileage: Float) {}
        override fun onLocationChanged(latitude: Double, longitude: Double) {}
        override fun onAltitudeChanged(altitude: Double) {}
        override fun onSpeedChanged(speed: Int) {}
        override fun onAverageSpeedChanged(averageSpeed: Int) {}
        override fun onDurationChanged(duration: Long) {}
        override fun onAltitudeListChanged(list: ArrayList<Int>) {}
        override fun onSpeedListChanged(list: ArrayList<Int>) {}
        override fun onTotalDurationChanged(duration: Long) {}
        override fun onTotalMileageChanged(mileage: Float) {}
        override fun onMaxSpeedChanged(maxSpeed: Int) {}
        override fun onUnitChanged(unit: Int) {}
        override fun onSlopeChanged(slope: Float) {}
        override fun onBearingChanged(bearing: Int) {}
    }

    /**
     * Kept in registration order, and addOnTripListener keeps out entries that compare equal. The
     * observers iterate this list with forEach, so a callback must not add or remove listeners on
     * the same list while that iteration runs.
     */
    val mOnTripListeners: ArrayList<OnTripListener> = ArrayList()

    /**
     * The stored values start at zero, so a listener registered before any model emission receives
     * zeros.
     */
    var mAltitude: Int = 0
    var mileage: Float = 0f
    var mBearing: Int = 0
    var mDrivingTime: Long = 0
    var mSlope = 0f
    var totalMileage: Float = 0f
    var totalDrivingTime: Long = 0L
    var averageSpeed: Int = 0
    var speed: Int = 0
    var maxSpeed: Int = 0
    var mUnit: Int = 0

    /**
     * Although lazy, it is first touched in init, so the XCore client is created during
     * construction.
     */
    val xCore: XCore by lazy {
        XCore(
            mApp,
            "com.valdetra.vehiclehistory",
            "com.valdetra.vehiclehistory.BackgroudService",
            RecordObserver.AppKey,
            TripManagerXCore21())
    }

    val mRecordModel: RecordModel by lazy { mApp.getViewModelProvider().get(RecordModel::class.java) }

    val vehicleModel: VehicleModel by lazy {
        mApp.getViewModelProvider().get(VehicleModel::class.java)
    }

    val mRecordObserver by lazy {
        RecordObserver(mRecordModel)
    }

    /**
     * When the model emits an empty list, the observers store this two-zero placeholder instead,
     * so listeners are never handed an empty list by these paths.
     */
    var mSpeedList: ArrayList<Int> = arrayListOf(0, 0)
    var mAltitudeList: ArrayList<Int> = arrayListOf(0, 0)

    init {
        // The module ids are registered before the observer is added and before setup subscribes
        // to the model fields.
        xCore.observeModule(0, 40, 0, 2, 3, 4, 7, 10, 11, 25, 26, 15, 16)
        xCore.addObserver(mRecordObserver)
        setup()
    }

    private fun setup() {
        // observeForever keeps each subscription active without a lifecycle owner, for as long as
        // the model emits.
        vehicleModel.mBearing.observeForever {
            mBearing = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onBearingChanged(mBearing)
            }
        }
        mRecordModel.mUnit.observeForever {
            mUnit = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onUnitChanged(mUnit)
            }
        }
        mRecordModel.mSpeed.observeForever {
            speed = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onSpeedChanged(speed)
            }
        }
        mRecordModel.mMaxSpeed.observeForever {
            maxSpeed = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onMaxSpeedChanged(maxSpeed)
            }
        }
        mRecordModel.mAltitude.observeForever {
            // Any fractional part is truncated toward zero before caching. For example, 123.7 is
            // stored as 123 and delivered as 123.0.
            mAltitude = it.toInt()
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onAltitudeChanged(mAltitude.toDouble())
            }
        }
        mRecordModel.mSlope.observeForever {
            mSlope = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onSlopeChanged(mSlope)
            }
        }
        mRecordModel.mDrivingMileage.observeForever {
            mileage = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onMileageChanged(mileage)
            }
        }
        mRecordModel.mTotalMileage.observeForever {
            totalMileage = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onTotalMileageChanged(totalMileage)
            }
        }
        mRecordModel.mDrivingTime.observeForever {
            // The emitted value is scaled by 1000 before caching, so an emission of 90 is stored
            // and delivered as 90000.
            mDrivingTime = it * 1000
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onDurationChanged(mDrivingTime)
            }
        }
        mRecordModel.mTotalDrivingTime.observeForever {
            totalDrivingTime = it * 1000
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onTotalDurationChanged(totalDrivingTime)
            }
        }
        mRecordModel.mSpeedList.observeForever {
            // The emitted list is copied, so later changes to the model's list do not alter the
            // cached one.
            mSpeedList = if (it.size > 0) {
                ArrayList(it)
            } else {
                arrayListOf(0, 0)
            }
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onSpeedListChanged(ArrayList(mSpeedList))
            }
        }
        mRecordModel.mAltitudeList.observeForever {
            mAltitudeList = if (it.size > 0) {
                ArrayList(it)
            } else {
                arrayListOf(0, 0)
            }
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onAltitudeListChanged(ArrayList(mAltitudeList))
            }
        }
        mRecordModel.mAverageSpeed.observeForever {
            averageSpeed = it
            mOnTripListeners.forEach { onTripListener ->
                onTripListener.onAverageSpeedChanged(averageSpeed)
            }
        }
    }

    fun addOnTripListener(listener: OnTripListener) {
        // Adding an already registered listener does nothing, and it does not trigger the replay
        // either.
        if (!mOnTripListeners.contains(listener)) {
            mOnTripListeners.add(listener)
            // The replay runs synchronously on the caller's thread and reads the stored values,
            // not the models.
            with(listener) {
                onMileageChanged(mileage)
                onAltitudeChanged(mAltitude.toDouble())
                onSpeedChanged(speed)
                onAverageSpeedChanged(averageSpeed)
                onDurationChanged(mDrivingTime)
                onAltitudeListChanged(ArrayList(mAltitudeList))
                onSpeedListChanged(ArrayList(mSpeedList))
                onTotalDurationChanged(totalDrivingTime)
                onTotalMileageChanged(totalMileage)
                onMaxSpeedChanged(maxSpeed)
                onUnitChanged(mUnit)
                onSlopeChanged(mSlope)
                onBearingChanged(mBearing)
            }
        }
    }

    fun removeOnTripListener(listener: OnTripListener) {
        // Removing a listener that was never added is a no-op. Otherwise the first equal entry is
        // removed.
        if (mOnTripListeners.contains(listener)) {
            mOnTripListeners.remove(listener)
        }
    }


}

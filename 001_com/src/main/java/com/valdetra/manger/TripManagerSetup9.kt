/*
 * Scales the incoming driving time by 1000 before storing it and notifying every trip listener.
 */
package com.valdetra.manger

class TripManagerSetup9(val manager: TripManager) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        manager.mDrivingTime = value.times(1000)
        for (l in manager.mOnTripListeners) {
            l.onDurationChanged(manager.mDrivingTime)
        }
    }
}

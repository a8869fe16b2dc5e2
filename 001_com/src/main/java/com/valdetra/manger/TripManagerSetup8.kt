/*
 * Sets the manager's total mileage, then reports it to every registered trip listener.
 */
package com.valdetra.manger

class TripManagerSetup8(val manager: TripManager) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        manager.totalMileage = value
        for (l in manager.mOnTripListeners) {
            l.onTotalMileageChanged(manager.totalMileage)
        }
    }
}

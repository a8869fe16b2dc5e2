/*
 * Stores the new mileage on the manager, then notifies every registered trip listener.
 */
package com.valdetra.manger

class TripManagerSetup7(val manager: TripManager) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        manager.mileage = value
        for (l in manager.mOnTripListeners) {
            l.onMileageChanged(manager.mileage)
        }
    }
}

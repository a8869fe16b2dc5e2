/*
 * Creates the vehicle-history BackgroudService under Robolectric and registers its onBind binder
 * as the answer to the launcher's bind intent. A bindService call with that intent then reaches
 * this service, and the returned controller lets the test drive its lifecycle.
 */
package com.valdetra.host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.valdetra.vehiclehistory.BackgroudService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Host side: runs the vehicle-history stand-in (stubs/) and answers the launcher's bind intent
 * with it, where the car runs the real service.
 */
object VehicleHistoryHost {
    val component = ComponentName("com.valdetra.vehiclehistory", BackgroudService::class.java.name)

    fun intent(): Intent =
        Intent("com.valdetra.vehiclehistory.BackgroudService").setPackage(component.packageName)

    fun start(app: Application): ServiceController<BackgroudService> {
        // The service is created before onBind is called on it.
        val service = Robolectric.buildService(BackgroudService::class.java, intent()).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent(), component, service.get().onBind(intent()))
        return service
    }
}

/*
 * Under Robolectric, bindService is answered only for an intent that has a registered binder. map
 * registers a CarService under an action and package pair, and mapMain and mapSub do this for the
 * two pairs the app binds to. CarTestApp gives tests a BaseApp subclass to run as their
 * application.
 */
package com.valdetra.host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.valdetra.remote.ModuleManager
import org.robolectric.Shadows.shadowOf
import stubs.car.CarService
import syu.base.BaseApp

/**
 * Host part: under Robolectric a bound service is reached only when the host maps the bind intent
 * to a binder. This maps the car's main service and its sub-server to stand-ins.
 */
object CarServiceHost {
    const val SUB_PKG = "com.valdetra.ss"
    const val SUB_ACTION = "com.valdetra.ss.toolkit"

    fun map(app: Application, pkg: String, action: String, service: CarService): CarService {
        service.system = app
        // The intent must carry the same action and package as the app's bind intent for
        // Robolectric to match it; the component name is what the connection then reports.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(pkg), ComponentName(pkg, CarService::class.java.name), service
        )
        return service
    }

    /**
     * A service can be passed in so that a test keeps a handle on the object it binds; otherwise a
     * new CarService is made on each call.
     */
    fun mapMain(app: Application, service: CarService = CarService()) =
        map(app, ModuleManager.DEF_PKG, ModuleManager.DEF_ACTION, service)

    fun mapSub(app: Application, service: CarService = CarService()) =
        map(app, SUB_PKG, SUB_ACTION, service)
}

/**
 * Host part: AutoManager needs a BaseApp, and LauncherApplication belongs to the start path.
 */
class CarTestApp : BaseApp()

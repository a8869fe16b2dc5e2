/*
 * Clears the process-wide singletons that the launcher keeps in static fields, so that each
 * Robolectric test can build a fresh LauncherApplication in the same JVM. Tests call it from their
 * @After step.
 */
package com.valdetra.host

import com.valdetra.hmi.EventManager
import com.valdetra.hmi.WebviewPool
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.manger.AutoManager
import org.robolectric.util.ReflectionHelpers
import qin.skin.SkinCore

/**
 * Host part: a device starts each launcher in a new process, while Robolectric builds each test's
 * LauncherApplication in the same JVM. Dropping the program's process-wide singletons after a test
 * lets the next LauncherApplication start them again for itself.
 */
fun endLauncherProcess() {
    AutoManager.instance = null
    WebviewPool.me = null
    // The stop call runs only when EventManager holds a manager with an app. Otherwise this line
    // does nothing.
    EventManager.manager?.app?.stop()
    ReflectionHelpers.setStaticField(SkinCore::class.java, "instance", null)
    ReflectionHelpers.setStaticField(RadioRes::class.java, "me", null)
    ReflectionHelpers.setStaticField(MusicRes::class.java, "me", null)
}

/*
 * Makes Robolectric behave like a device with launcher apps installed. installLauncherApp
 * registers a package, its activity and a MAIN/LAUNCHER filter in the shadow package manager, and
 * adds a matching LauncherActivityInfo to ShadowLauncherApps. uninstallLauncherApp removes both
 * and sends ACTION_PACKAGE_REMOVED. runLauncherModelWork advances the clock past the model's
 * debounce and drains its looper and then the main one, so it is called after installing or
 * uninstalling and before the app list is checked.
 */
package com.valdetra.host

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.os.Process
import com.google.common.collect.Multimap
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/**
 * Host side (the device's package manager): installs an app with one MAIN/LAUNCHER activity into
 * Robolectric's package manager and lists that activity in LauncherApps, as the system would.
 */
fun installLauncherApp(context: Context, pkg: String, cls: String, label: String, system: Boolean = false): ComponentName {
    val appInfo = ApplicationInfo().apply {
        packageName = pkg
        // Only system=true sets FLAG_SYSTEM; every other app is installed with no flags.
        flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
    }
    val activity = ActivityInfo().apply {
        packageName = pkg
        name = cls
        nonLocalizedLabel = label
        applicationInfo = appInfo
        // The activity is exported so that it can be started from outside its own package.
        exported = true
    }
    shadowOf(context.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = appInfo
    })
    val component = ComponentName(pkg, cls)
    shadowOf(context.packageManager).addOrUpdateActivity(activity)
    shadowOf(context.packageManager).addIntentFilterForActivity(component,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    // LauncherActivityInfo is built by reflection from internal info that holds the activity, a
    // fully loaded incremental state (progress 1) and the current user.
    val info = ReflectionHelpers.callConstructor(LauncherActivityInfo::class.java,
        ClassParameter.from(Context::class.java, context),
        ClassParameter.from(LauncherActivityInfoInternal::class.java,
            LauncherActivityInfoInternal(activity, IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())))
    // The entry is stored under the current user, the same user that Process.myUserHandle gives
    // the code under test.
    shadowOf(context.getSystemService(LauncherApps::class.java)).addActivity(Process.myUserHandle(), info)
    return component
}

/** Host side: uninstalls pkg as the system does, then sends the package broadcast. */
fun uninstallLauncherApp(context: Context, pkg: String) {
    shadowOf(context.packageManager).removePackage(pkg)
    // ShadowLauncherApps keeps its list in a static field, which is edited here by reflection to
    // drop every entry of pkg; because the field is static, entries last beyond one test unless
    // they are removed.
    ReflectionHelpers.getStaticField<Multimap<*, LauncherActivityInfo>>(ShadowLauncherApps::class.java, "activityList")
        .values().removeIf { it.componentName.packageName == pkg }
    // Receivers of ACTION_PACKAGE_REMOVED read the package name from the scheme-specific part of
    // this package: uri.
    context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$pkg")))
}

/** Runs what the launcher model's work thread has pending after its 200 ms debounce, then the main thread. */
fun runLauncherModelWork() {
    // 250 ms is past the 200 ms debounce, so work posted with up to that delay becomes due.
    ShadowSystemClock.advanceBy(Duration.ofMillis(250))
    // Loopers are picked by thread name; if no thread called launcher-model exists yet, nothing
    // runs here.
    ShadowLooper.getAllLoopers().filter { it.thread.name == "launcher-model" }.forEach { shadowOf(it).idle() }
    // The main looper is idled last, so whatever the model thread posted to the main thread runs
    // within this call.
    shadowOf(Looper.getMainLooper()).idle()
}

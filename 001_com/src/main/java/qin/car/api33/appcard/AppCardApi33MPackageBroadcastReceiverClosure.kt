/*
 * Relaunches the embedded app when a package broadcast names one of mTaskViewPackages while the
 * fragment is at least STARTED and no embedded task is held.
 */
package qin.car.api33.appcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle

class AppCardApi33MPackageBroadcastReceiverClosure internal constructor(private val api: AppCardApi33) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (AppCardApi33.DEBUG) {
            Log.d(AppCardApi33.TAG, "mPackageBroadcastReceiver onReceive: intent=$intent")
        }
        // The package name is the scheme-specific part of the data URI; !! throws if the intent
        // has no data.
        val pkgName = intent.data!!.schemeSpecificPart
        if (api.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            && api.mTaskViewTaskId == -1
            && api.mTaskViewPackages?.contains(pkgName) == true
        ) {
            api.launchApp()
        }
    }
}

/*
 * Handles package broadcasts by relaunching the embedded task. This happens only when the window's
 * lifecycle is at least STARTED, no task id is recorded, and the broadcast's package is in
 * mTaskViewPackages.
 */
package qin.car.api33.appcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle

class EmbeddedWindowMPackageBroadcastReceiverClosure internal constructor(private val window: EmbeddedWindow) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (EmbeddedWindow.DEBUG) {
            Log.d(EmbeddedWindow.TAG, "mPackageBroadcastReceiver onReceive: intent=$intent")
        }
        // The !! throws if the intent has no data URI. For a URI such as package:x,
        // schemeSpecificPart is x.
        val data = intent.data!!
        val packageName: String = data.schemeSpecificPart

        if (window.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (window.mTaskViewTaskId == -1 && window.mTaskViewPackages?.contains(packageName) == true) {
                window.launchTask()
            }
        }
    }
}

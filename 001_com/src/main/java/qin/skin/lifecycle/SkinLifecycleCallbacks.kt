/*
 * Forwards each activity lifecycle event to the SkinCore singleton, one call per callback, and
 * keeps no state of its own.
 */
package qin.skin.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import qin.skin.SkinCore

/**
 * Hooks every activity into SkinCore: its inflater on create, the active context while it is
 * started, its skin items when it is destroyed.
 */
class SkinLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Called from the activity's super.onCreate, so register runs before any setContentView
        // that follows it.
        SkinCore.skinCore().register(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        SkinCore.skinCore().onStartedActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        SkinCore.skinCore().onResumeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        SkinCore.skinCore().onPauseActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        SkinCore.skinCore().onActivityStopped(activity)
    }

    /**
     * Nothing is forwarded for saved state.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        SkinCore.skinCore().onActivityDestroyed(activity)
    }
}

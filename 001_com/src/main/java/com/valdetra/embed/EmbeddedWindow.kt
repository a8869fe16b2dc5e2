/*
 * Hosts another app's task inside this fragment's TaskView and keeps it running there, with one
 * package and activity stored per window index in the "AppCard" preferences. onViewCreated
 * registers a TaskView callback: onInitialized records the virtual display id and launches the
 * app, and onDisplayState fades the face mask and starts or stops the keepAlive loop. keepAlive
 * runs on the main-looper handler every `delay` ms and relaunches the app when no task of it sits
 * on that display. Both keepAlive and the relaunch on display-on act only after onInitialized set
 * `initialized` and while the fragment is resumed.
 */
package com.valdetra.embed

import android.app.ActivityManager
import android.app.TaskInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.core.content.edit
import com.valdetra.utils.Utils
import syu.base.BaseFragment
import syu.base.PipWindow
import syu.reflex.ReflexField
import syu.reflex.ReflexMethod

/**
 * `index` picks the preference keys and the TaskView slot: index 0 uses bare keys such as
 * "embedded_app", index 2 uses "embedded_app2".
 */
open class EmbeddedWindow(
    layout: Int = R.layout.embed_layout, private val index: Int = 0
) : BaseFragment(layout), PipWindow {
    /**
     * Copied into the TaskView in onViewCreated and kept in step with it by interceptTouch.
     */
    var isHandleTouch = true
    private var faceMask: View? = null
    var embeddedTaskView: TaskView? = null
    /**
     * Package last chosen for this window; when null, the launch paths fill it from defLaunchApp
     * before starting.
     */
    private var currentApp: String? = null
    private var overlayStub: ViewStub? = null
    /**
     * Lazy and built with requireContext, so its first use must happen while the fragment is
     * attached.
     */
    private val sharedPreferences by lazy {
        requireContext().getSharedPreferences("AppCard", Context.MODE_PRIVATE)
    }
    private val activityManager by lazy {
        requireContext().getSystemService(ActivityManager::class.java)!!
    }

    private val iActivityManager by lazy {
        ReflexMethod("getService")
            .setupClass("android.app.ActivityManager").call<Any>()
    }
    private val activityTaskManager by lazy {
        ReflexMethod("getTaskService")
            .setupClass("android.app.ActivityTaskManager").call<Any>()
    }
    private val moveTaskToDisplay by lazy {
        Log.d(TAG, " find moveTaskToDisplay method activityTaskManager : $activityTaskManager")
        ReflexMethod("moveTaskToDisplay")
            .target(activityTaskManager)
            .setupClass("android.app.IActivityTaskManager")
            .paramClasses(Int::class.java, Int::class.java, Boolean::class.java)
    }
    private val moveRootTaskToDisplay by lazy {
        Log.d(TAG, " find moveRootTaskToDisplay method activityTaskManager : $activityTaskManager")
        ReflexMethod("moveRootTaskToDisplay")
            .target(activityTaskManager)
            .setupClass("android.app.IActivityTaskManager")
            .paramClasses(Int::class.java, Int::class.java)
    }
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Id of the TaskView's display, or -1 before onInitialized and after the TaskView's onDestroy
     * callback; running tasks are matched against it.
     */
    private var displayId = -1
    /**
     * Period of the keepAlive loop and the delay before it first runs after being restarted.
     */
    val delay = 3000L
    private var initialized = false
    private var displayed = false
    /**
     * Held while the running-task list is queried and filtered in keepAlive and hasTaskOnDisplay.
     */
    private val lock = Any()

    // Periodically checks the virtual display and relaunches the configured app if it is gone.
    private val keepAlive: Runnable = object : Runnable {
        override fun run() {
            synchronized(lock) {
                // Only the first 30 running tasks are inspected; each task's display id is read by
                // reflection from TaskInfo.
                val allTask = activityManager.getRunningTasks(30)
                if (allTask.isNotEmpty()) {
                    var onDisplay = false
                    val target = allTask.filter {
                        val id = ReflexField<Int>(
                            TaskInfo::class.java,
                            "displayId"
                        ).getFieldValue(it)
                        onDisplay = id != null && displayId == id
                        onDisplay
                    }
                    // Any task on the display that is not the configured package still counts as
                    // missing; with no matching task the filter's last result left onDisplay
                    // false.
                    if (target.isNotEmpty()) {
                        onDisplay = (target[0].baseActivity?.packageName == defLaunchApp())
                    }
                    // For example, right after onDisplayState(true) the loop may run before
                    // onInitialized; `initialized` is still false, so nothing is launched and the
                    // loop only reschedules.
                    if (!onDisplay && initialized && isResumed) {
                        Log.d(
                            TAG,
                            " keepAlive isInitialized = $initialized ==>> fix Task = ${defLaunchApp()} ",
                        )
                        if (currentApp == null) {
                            currentApp = defLaunchApp()
                        }
                        startAppInWindow(currentApp!!, defClazz())
                    }
                }
                // Removing before reposting keeps at most one pending keepAlive, so the check
                // repeats every 3000 ms until another path removes it.
                mHandler.removeCallbacks(this)
                mHandler.postDelayed(this, delay)
            }
        }
    }

    override fun setAvailableApps(apps: List<String>?) {

    }

    /**
     * True only when a task on this window's display has the configured package as its base
     * activity; compares against defLaunchApp, not currentApp.
     */
    private fun hasTaskOnDisplay(): Boolean {
        synchronized(lock) {
            val result = activityManager.getRunningTasks(30)
                .filter {
                    val id = ReflexField<Int>(
                        TaskInfo::class.java,
                        "displayId"
                    ).getFieldValue(it)
                    displayId == id
                            && it.baseActivity?.packageName == defLaunchApp()
                }
            return result.isNotEmpty()
        }
    }

    open fun defClazz(): String {
        // Class stored by replaceForWindow; an empty string means no class was stored.
        return sharedPreferences.getString("embedded_class${if (index == 0) "" else index}", "") ?: ""
    }

    open fun defLaunchApp(): String {
        // The system property is only the default for an absent key, so a stored empty string
        // stays empty and overrides the property.
        return sharedPreferences.getString(
            "embedded_app${if (index == 0) "" else index}",
            Utils.getPropForString("persist.launcher.embedded_pkg${if (index == 0) "" else index}", "")
        ) ?: ""
    }

    /**
     * Switches the window to another app, persisting the package and class before launching; a
     * call repeating the stored package and class does nothing.
     */
    override fun replaceForWindow(pkg: String, clazz: String) {
        if (Utils.equals(pkg, defLaunchApp()) && clazz == defClazz()) {
            return
        }
        // The loop is stopped during the switch and restarted at the end, so its next check comes
        // `delay` ms after the new launch.
        mHandler.removeCallbacks(keepAlive)
        setAppForWindow(pkg)
        // An empty class is resolved to the package's launcher activity, or stays empty when the
        // package has no launch intent.
        val name = clazz.ifEmpty {
            requireContext().packageManager.getLaunchIntentForPackage(pkg)?.component?.className
                ?: ""
        }
        sharedPreferences.edit {
            putString("embedded_class${if (index == 0) "" else index}", name)
        }
        // Both empty clears the window: the TaskView is hidden and nothing is started.
        if (pkg.isEmpty() && clazz.isEmpty()) {
            embeddedTaskView?.visibility = View.GONE
        } else {
            if (embeddedTaskView?.visibility == View.GONE) {
                embeddedTaskView?.visibility = View.VISIBLE
            }
            startAppInWindow(pkg, clazz)
        }
        mHandler.postDelayed(keepAlive, delay)
    }

    /**
     * Persists only when the package changes; a null package is written too, which removes the
     * key.
     */
    override fun setAppForWindow(pkg: String?) {
        if (!Utils.equals(pkg, currentApp)) {
            currentApp = pkg
            sharedPreferences.edit {
                putString("embedded_app${if (index == 0) "" else index}", pkg)
            }
        }
    }

    /**
     * Returns without launching when the package is empty or has no launch intent, for example
     * when it is not installed.
     */
    override fun startAppInWindow(pkg: String, clazz: String) {
        if (pkg.isEmpty()) return
        context?.packageManager?.getLaunchIntentForPackage(pkg) ?: return
        val className = clazz.ifEmpty {
            requireContext().packageManager.getLaunchIntentForPackage(pkg)?.component?.className
                ?: ""
        }
        val intent = Intent().apply {
            component = ComponentName(pkg, className)
            // NEW_TASK with RESET_TASK_IF_NEEDED brings an existing task of the app forward
            // instead of stacking another activity on it.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
        }
        // The window index tells TaskView which embedded slot the activity is meant for.
        TaskView.startActivity(intent, index)
    }

    override fun removeTask() {
    }

    override fun expandAvailableApps() {
        // With no overlay layout (0 or below) the stub is never shown or hidden.
        if (overlayWindow() <= 0) return
        overlayStub?.visibility = View.VISIBLE
    }

    override fun closeAvailableApps() {
        if (overlayWindow() <= 0) return
        overlayStub?.visibility = View.GONE
    }

    override fun onDestroy() {
        // The loop is stopped before the TaskView is released so no pending run tries to relaunch
        // into it.
        mHandler.removeCallbacks(keepAlive)
        embeddedTaskView?.release()
        embeddedTaskView = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overlayStub = view.findViewById(R.id.overlay_window)
        // The stub's layout must be set before its first VISIBLE, which inflates it.
        overlayWindow().let {
            if (it > 0) {
                overlayStub?.layoutResource = it
            }
        }
        faceMask = view.findViewById(R.id.face_mask)
        embeddedTaskView = view.findViewById(R.id.embed_task)
        embeddedTaskView?.index = index
        embeddedTaskView?.isHandleTouch = isHandleTouch
        embeddedTaskView?.addTaskCallback(object : TaskView.TaskViewCallback {
            override fun onInitialized(
                taskView: TaskView, index: Int, displayId: Int
            ) {
                // `initialized` and displayId are set before the posted launch, so the keepAlive
                // loop compares against the new display id.
                initialized = true
                this@EmbeddedWindow.displayId = displayId
                // Unlike the display-on and resume paths, this launch does not first check
                // hasTaskOnDisplay.
                mHandler.post {
                    if (isResumed) {
                        if (currentApp == null) {
                            currentApp = defLaunchApp()
                        }
                        startAppInWindow(currentApp!!, defClazz())
                    }
                }
            }

            override fun onDestroy(taskView: TaskView) {
                mHandler.removeCallbacks(keepAlive)
                initialized = false
                this@EmbeddedWindow.displayId = -1
            }

            override fun onDisplayState(taskView: TaskView, state: Boolean) {
                // Every display change stops the loop; it is restarted only when the display turns
                // on while resumed, so display-off leaves it stopped.
                mHandler.removeCallbacks(keepAlive)
                if (state && isResumed) {
                    mHandler.post {
                        if (!hasTaskOnDisplay()) {
                            if (isResumed) {
                                if (currentApp == null) {
                                    currentApp = defLaunchApp()
                                }
                                startAppInWindow(currentApp!!, defClazz())
                            }
                        }
                    }
                    mHandler.postDelayed(keepAlive, delay)
                }
                // Read by onResume to decide whether to restart the loop.
                displayed = state
                if (!state) {
                    // Display off: the mask is shown and fades in over 150 ms to cover the
                    // TaskView.
                    faceMask?.visibility = View.VISIBLE
                    faceMask?.animate()
                        ?.alpha(1f)?.withEndAction(null)
                        ?.setDuration(150)
                        ?.start()
                } else {
                    // Display on: the mask waits 500 ms when the app's task is already there, 1000
                    // ms when it may still be launching, then fades out over 500 ms and is hidden.
                    val delay = if (hasTaskOnDisplay()) 500L else 1000L
                    Log.e(TAG, " =====>>> face Mask Delay : $delay")
                    faceMask?.animate()
                        ?.alpha(0f)?.withEndAction {
                            Log.e(TAG, " =====>>> face Mask Delay Hided !!")
                            faceMask?.visibility = View.GONE
                        }
                        ?.setDuration(500)?.setStartDelay(delay)
                        ?.start()
                }
            }
        })
    }

    override fun onHideWindow() {
        embeddedTaskView?.visibility = View.INVISIBLE
    }

    override fun onShowWindow() {
        embeddedTaskView?.visibility = View.VISIBLE
    }


    override fun onResume() {
        // Only after the display was reported on: checks for the task once right away and restarts
        // the loop.
        if (displayed) {
            mHandler.removeCallbacks(keepAlive)
            mHandler.post {
                if (!hasTaskOnDisplay()) {
                    if (isResumed) {
                        if (currentApp == null) {
                            currentApp = defLaunchApp()
                        }
                        startAppInWindow(currentApp!!, defClazz())
                    }
                }
            }
            mHandler.postDelayed(keepAlive, delay)
        }
        super.onResume()
    }

    override fun onFocusChanged(hasFocus: Boolean) {

    }

    override fun interceptTouch(intercept: Boolean) {
        // The TaskView is updated only when the value actually changes.
        if (isHandleTouch != intercept) {
            isHandleTouch = intercept
            embeddedTaskView?.isHandleTouch = intercept
        }
    }

    /**
     * Returns 0 here, so the overlay stub keeps its own layout and expandAvailableApps and
     * closeAvailableApps return early; an override returning a layout id enables them.
     */
    override fun overlayWindow(): Int {
        return 0
    }

    companion object {
        private const val TAG = "Embedded_Task"
    }
}

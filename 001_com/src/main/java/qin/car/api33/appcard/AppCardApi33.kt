/*
 * Embeds another app's activity in a TaskView on this launcher fragment's screen and keeps that
 * task alive. onViewCreated registers task-stack and package-replaced listeners, marks the host
 * window as a trusted overlay, and builds the TaskView through TaskViewManager once the fragment
 * is resumed. Launching goes through startAppInWindow, which does nothing until mTaskView exists
 * and mTaskViewReady is true. The package and class to embed are kept in SharedPreferences under
 * keys ending in mSuffix, with a system property as fallback; replaceForWindow rewrites them and
 * rebuilds the view. Touch interception through FLAG_NOT_TOUCH_MODAL is recomputed from
 * needTouchEvent on every resume, pause, show, hide and overlay change.
 */
package qin.car.api33.appcard

import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.ActivityTaskManager
import android.app.PendingIntent
import android.app.TaskStackListener
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.wm.shell.R
import com.android.wm.shell.TaskView
import com.valdetra.utils.Utils
import syu.base.BaseFragment
import syu.base.PipWindow
import syu.reflex.ReflexField
import syu.reflex.ReflexMethod

 /**
  * Fragment that also implements PipWindow; the primary constructor takes any layout, while the
  * secondary one uses app_card_api33 and can preset the package to embed.
  */
 open class AppCardApi33(@LayoutRes contentLayoutId: Int): BaseFragment(contentLayoutId),
    PipWindow {
     companion object {
         //打印调试
        val DEBUG = true
        val TAG = "AppCardApi33"
        /**
         * Added as the data scheme of the ACTION_PACKAGE_REPLACED filter, because that broadcast
         * carries a package: URI and a filter without a scheme would not match it.
         */
        const val SCHEME_PACKAGE = "package"
    }
    /**
     * A non-null pkg is kept in mLaunchApp, so startAppInTaskView launches it instead of the
     * stored or property default.
     */
    constructor(pkg: String? = null, suffix: String = ""): this(R.layout.app_card_api33) {
        this.mLaunchApp = pkg
    }
    val FIX_LAUNCHE = 0
    val FIX_TO_FOREGROUND_ = 0
    /**
     * Set in onDestroy, so that a later onPause skips removing keepAlive, which onDestroy has
     * already removed.
     */
    private var isDestroyed = false
    val FIX_VISIBILITY = 0

    /**
     * The field is read by reflection; when that yields nothing or a non-Int, the literal after
     * the elvis operator is used instead.
     */
    val PRIVATE_FLAG_TRUSTED_OVERLAY: Int = ReflexField<Int>(
            WindowManager.LayoutParams::class.java,
            "PRIVATE_FLAG_TRUSTED_OVERLAY"
        ).getFieldValue() as? Int ?: 0x20000000
    /**
     * Only when true do onShowWindow and onHideWindow also toggle the task's visibility through
     * CarTaskView.
     */
    var isHandleHide = false
    var isSurfaceCreated = false
    /**
     * Starts true and then follows onResume and onPause; needTouchEvent and maybeLogReady both
     * read it.
     */
    var mIsResumed :Boolean = true // 是否可见
    /**
     * Task id of the hosting activity, recorded in onViewCreated and used by bringToForeground.
     */
    var mCarLauncherTaskId = -1 //程序ID
    var mTaskView: TaskView? = null
    var mOverlay: ViewStub? = null
    var isExpandAvailableApps = false
    @JvmField
    var mTaskViewPackages: Set<String>? = null
    var mFocused = false
    var isShow = true                    //是否显示启动窗口
    private var mActivityManager: ActivityManager? = null //获取进程管理器，
    /**
     * -1 means no embedded task is known; onResume and removeTask act only when the value is above
     * 0.
     */
    var mTaskViewTaskId = -1         //TaskID
    var mTaskViewReady = false
    var mIsReadyLogged = false
    /**
     * * 启动程序的根容器
     */
    private var mTaskRoot: ViewGroup? = null
    private var mTaskViewManager: TaskViewManager? = null
    val mHandler: Handler by lazy(AppCardApi33MHandlerClosure2)
    private val sharedPreferences: SharedPreferences by lazy(AppCardApi33SharedPreferencesClosure2(this))
    /**
     * 启动成功后持有时间
     */
    var launchTime : Long  = -1
    open var mSuffix = ""
    var fixType = FIX_LAUNCHE
    val fixTask: Runnable = AppCardApi33FixTaskClosure(this)
    @JvmField
    var keepAlive = AppCardApi33KeepAliveClosure(this)
    /**
     * 程序显示容器回调
     */
    private val callback = AppCardApi33CallbackClosure(this)
    /**
     * 检查是否有任务可执行模式
     */
    private val mCheck = AppCardApi33MCheckClosure(this) //程序检查

    /**
     * Scans up to 100 tasks for one whose base activity belongs to defLaunchApp and whose id
     * equals mTaskViewTaskId. Example: with mTaskViewTaskId=12 and task 12 still running that
     * package it returns true; once task 12 is gone it returns false, and onResume takes that as
     * the embedded app having died.
     */
    private fun checkTask(): Boolean {
        val taskList = requireActivity().getSystemService(ActivityTaskManager::class.java)!!
            .getTasks(100)
        Log.d(TAG, " checkTask runningTask size : ${taskList.size}")
        return if (taskList.isEmpty()) false else {
            taskList.find {
                it.baseActivity?.packageName == defLaunchApp() && mTaskViewTaskId != -1
                        && it.taskId == mTaskViewTaskId
            } != null
        }
    }
    /**
     * Unlike checkTask, this ignores mTaskViewTaskId and returns the first task whose base package
     * matches defLaunchApp, or -1 when there is none.
     */
    fun findTask(): Int {
        val taskList = requireActivity().getSystemService(ActivityTaskManager::class.java)!!
            .getTasks(100)
        val embedded = taskList?.filter { it.baseActivity?.packageName == defLaunchApp()}
        return  if (!embedded.isNullOrEmpty()) embedded[0].taskId else -1
    }
    private val mTaskViewListener: TaskView.Listener =
        AppCardApi33MTaskViewListenerClosure(this) //启动窗口 回调
    private val mTaskStackListener: TaskStackListener =
        AppCardApi33MTaskStackListenerClosure(this) //启动回调监听
    private val mPackageBroadcastReceiver: BroadcastReceiver =
        AppCardApi33MPackageBroadcastReceiverClosure(this)//包改变的监听

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivityManager = requireContext().getSystemService(ActivityManager::class.java)
        mOverlay = view.findViewById(R.id.overlay_window)
        // The default overlayWindow returns 0, so the stub gets a layout only when a subclass
        // supplies a positive resource id.
        val layoutResID = overlayWindow()
        if (layoutResID > 0 && mOverlay != null) {
            mOverlay!!.setLayoutResource(layoutResID)
        }
        mCarLauncherTaskId = requireActivity().taskId
        //添加监听
        TaskStackChangeListeners.getInstance().registerTaskStackListener(mTaskStackListener)
        // Calls the hidden Window.addPrivateFlags reflectively with the trusted-overlay flag
        // resolved above.
        ReflexMethod("addPrivateFlags").apply {
            setupClass(Window::class.java)
            params(PRIVATE_FLAG_TRUSTED_OVERLAY)
            target(requireActivity().window)
        }.call<Any>()
        // The fragment starts out intercepting; onResume later recomputes this from
        // needTouchEvent.
        interceptTouch(true)
        mTaskRoot = view.findViewById(R.id.task_root)
        //创建TaskViewManager
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            val pkg = defLaunchApp()
            if (pkg.isNotEmpty() ||
                context?.packageManager?.getLaunchIntentForPackage(pkg) != null
            ) {
                mTaskRoot?.let { setUpTaskView(it) }
            }
        }
        // Listens for package replacement; the receiver is unregistered in onDestroy.
        val filter = IntentFilter(Intent.ACTION_PACKAGE_REPLACED)
        filter.addDataScheme(SCHEME_PACKAGE)
        requireContext().registerReceiver(mPackageBroadcastReceiver, filter)
    }

    /**
     * The manager is initialized only when this fragment has none yet, then the shared instance is
     * taken. mTaskViewReady is reset before the new view exists, which blocks startAppInWindow
     * until readiness is reported again. The creation callback hooks the surface callback, the
     * check runnable for a CarTaskView and the listener on the main executor, then adds the view
     * to the root.
     */
    private fun setUpTaskView(taskRoot: ViewGroup) {
        if (mTaskViewManager == null)
            TaskViewManager.initialize(requireContext())
        mTaskViewManager = TaskViewManager.requireInstance()
        mTaskViewReady = false
        mTaskViewManager?.run {
            createTaskView {
                isSurfaceCreated = false
                it.holder?.addCallback(callback)
                if (it is CarTaskView) it.mCheck = mCheck
                it.setListener(
                    ContextCompat.getMainExecutor(requireContext()),
                    mTaskViewListener
                )
                taskRoot.addView(it)
                mTaskView = it
            }

        }
    }


    /**
     * 启动器程序隐藏，不可见状态
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (DEBUG) Log.d(
            TAG,
            "onHiddenChanged: hidden:" + hidden + " mFocused=" + mFocused + ", mTaskViewTaskId=" + mTaskViewTaskId
        )
    }

    /**
     * All four must hold: overlay collapsed, window shown, fragment resumed, and the embedded
     * package still has a launch intent. Example: after that package is uninstalled
     * getLaunchIntentForPackage returns null, so interception turns off.
     */
    open fun needTouchEvent(): Boolean =
        !isExpandAvailableApps
                && isShow
                && mIsResumed
                && context?.packageManager?.getLaunchIntentForPackage(defLaunchApp()) != null


    override fun onResume() {
        super.onResume()
        mIsResumed = true
        interceptTouch(needTouchEvent())
        maybeLogReady()
        if (DEBUG) Log.d(
            TAG,
            "onResume: mFocused=" + mFocused + ", mTaskViewTaskId=" + mTaskViewTaskId + "  = " + this
        )
        // If the view is ready and a task id was recorded but checkTask no longer finds that task,
        // the id is cleared and a relaunch is posted after 200 ms.
        if (mTaskViewReady && mTaskViewTaskId > 0 && !checkTask()) {
            /**
             * 挂了
             */
            mTaskViewTaskId = -1
            mHandler.postDelayed({
                launchApp()
            }, 200)
        }
        // Removing before posting leaves at most one pending keepAlive; the delay is 4000 ms
        // during the first 90 s after boot (elapsedRealtime counts from boot) and 1000 ms
        // afterwards.
        mHandler.removeCallbacks(keepAlive)
        mHandler.postDelayed(
            keepAlive,
            if (SystemClock.elapsedRealtime() < 90000) 4000 else 1000
        )


    }

    override fun onPause() {
        if (!isDestroyed) {
            mHandler.removeCallbacks(keepAlive)
        }
        mIsResumed = false
        // mIsResumed is cleared first, so needTouchEvent returns false here and interception is
        // switched off.
        interceptTouch(needTouchEvent())
        super.onPause()
        if (DEBUG) Log.d(
            TAG,
            "onPause: mFocused=" + mFocused + ", mTaskViewTaskId=" + mTaskViewTaskId + "   = " + this
        )
    }

    override fun onDestroy() {
        isDestroyed = true
        mHandler.removeCallbacks(keepAlive)
        super.onDestroy()
        requireContext().unregisterReceiver(mPackageBroadcastReceiver)
        TaskStackChangeListeners.getInstance().unregisterTaskStackListener(mTaskStackListener)
        // Listeners and the receiver are unregistered before the view is released.
        release()
    }

    /**
     * The TaskView is released and dropped only once it has become ready; otherwise mTaskView is
     * left as it is.
     */
    private fun release() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy release mTaskViewTaskId=" + mTaskViewTaskId + "   = " + this)
        }
        mTaskView?.let {
            if (mTaskViewReady) {
                it.release()
                mTaskView = null
            }
        }
    }

    /**
     * The first call caches defLaunchApp in mLaunchApp; later calls reuse that value until
     * setAppForWindow changes it.
     */
    private fun startAppInTaskView() {
        if (mLaunchApp == null) {
            mLaunchApp = defLaunchApp()
        }
        startAppInWindow(mLaunchApp!!, defCalzz())
    }

    @Suppress("SpellCheckingInspection")
    private fun getAppIntent(pkg: String, calzz: String? = null): Intent? {
        var intent: Intent? = null
        if (calzz.isNullOrEmpty()) {
            intent = requireContext().packageManager.getLaunchIntentForPackage(pkg)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                sharedPreferences.edit().putString(
                    "embedded_class$mSuffix",
                    intent.component?.className ?: ""
                ).apply()
            }
        } else {
            intent = Intent()
            intent.component = ComponentName(pkg, calzz)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
        return intent
    }

    /**
     * If nothing is stored, it reads persist.launcher.embedded_pkg plus mSuffix (for example
     * suffix "2" gives persist.launcher.embedded_pkg2) and stores the result through
     * setAppForWindow, so the next call takes the stored branch. A stored package whose stored
     * class cannot be resolved has that class cleared, so getAppIntent falls back to the launch
     * intent.
     */
    open fun defLaunchApp(): String {
        val stored = sharedPreferences.getString("embedded_app${mSuffix}", "")
        if (stored.isNullOrEmpty()) {
            val defPkg: String? = Utils.getPropForString(
                "persist.launcher.embedded_pkg$mSuffix",
                "com.autonavi.amapauto"
            )
            setAppForWindow(defPkg)
            return defPkg ?: ""
        }
        if (!isActivityInPackage(context, stored, defCalzz())) {
            sharedPreferences.edit().putString("embedded_class$mSuffix", "").apply()
        }
        return stored
    }

    /**
     * A null context is treated as a match without any lookup; only NameNotFoundException yields
     * false.
     */
    fun isActivityInPackage(
        context: Context?,
        packageName: String,
        activityClassName: String
    ): Boolean {
        context ?: return true
        return try {
            context.packageManager?.getActivityInfo(
                ComponentName(
                    packageName,
                    activityClassName
                ), 0
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    open fun defCalzz(): String {
        val stored = sharedPreferences.getString("embedded_class${mSuffix}", "")
        return stored ?: ""
    }

    private fun getMapsIntent(): Intent {
        return Intent.makeMainSelectorActivity(
            Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS //导航地图
        )
    }

    /**
     * Returns early when the fragment is detached, because startAppInWindow needs requireActivity
     * and requireContext.
     */
    fun launchApp() {
        Log.i(TAG,"launchApp startAppInTaskView")
        context ?: return
        startAppInTaskView() //启动程序
    }

    /**
     * reportFullyDrawn runs every time both the view is ready and the fragment is resumed;
     * mIsReadyLogged limits the info log to one line.
     */
    fun maybeLogReady() {
        if (DEBUG) Log.d(
            TAG, "maybeLogReady activityReady=" + mTaskViewReady + ", " +
                    "started=" + mIsResumed + ", " + "alreadyLogged: " + mIsReadyLogged
        )
        if (mTaskViewReady && mIsResumed) {
            requireActivity().reportFullyDrawn()
            if (!mIsReadyLogged) {
                Log.i(TAG, "Launcher for user is ready")
                mIsReadyLogged = true
            }
        }
    }


    override fun onShowWindow() {
        // isShow is updated before interceptTouch, so that needTouchEvent sees the new state.
        isShow = true
        if (isHandleHide)
            (mTaskView as? CarTaskView)?.setTaskVisible(true)
        interceptTouch(needTouchEvent())
    }

    override fun onHideWindow() {
        isShow = false
        interceptTouch(needTouchEvent())
        if (isHandleHide)
            (mTaskView as? CarTaskView)?.setTaskVisible(false)
    }

    override fun onFocusChanged(focus: Boolean) {
    }

    /**
     * With FLAG_NOT_TOUCH_MODAL set, touches outside this window's bounds pass to the windows
     * behind it; cleared, the window takes all touches.
     */
    override fun interceptTouch(intercept: Boolean) {
        if (DEBUG) Log.d(TAG, "interceptTouch  intercept : $intercept")
        if (intercept) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }


    override fun setAppForWindow(pkg: String?) {
        // Also written when only mLaunchApp holds it (a package given to the constructor), so
        // defLaunchApp below finds it stored.
        if (!Utils.equals(pkg, mLaunchApp) || sharedPreferences.getString("embedded_app$mSuffix", "") != pkg) {
            mLaunchApp = pkg
            sharedPreferences.edit().putString("embedded_app$mSuffix", mLaunchApp).apply()
        }
        Log.w(TAG, "setAppForWindow ------ mLaunchApp: $mLaunchApp  defLaunchApp:${defLaunchApp()}")
    }

    private var mLaunchApp: String? = null
    /**
     * Returns silently when the view is not ready, pkg is empty or has no launch intent, the host
     * is in multi-window or picture-in-picture mode, or the display, read reflectively through
     * ContextWrapper.getDisplay, is not STATE_ON.
     */
    override fun startAppInWindow(pkg: String, clazz: String?) {
        if (mTaskView == null || !mTaskViewReady) return
        if (pkg.isEmpty()) return
        val packageManager = context?.packageManager
        val mapsIntent = packageManager?.getLaunchIntentForPackage(pkg)
        if (mapsIntent == null || requireActivity().isInMultiWindowMode || requireActivity().isInPictureInPictureMode) return
        val display = ReflexMethod("getDisplay").apply {
            target(requireActivity())
            setupClass(ContextWrapper::class.java)
        }.call() as Display?
        Log.w(TAG, "startMapsInTaskView display: ${display?.displayId} statue:${display?.state} pkg: $pkg")
        if (display?.state != Display.STATE_ON) return
        try {
            // Zero enter and exit animations are requested, and mAnimationType is then forced to 0
            // by reflection.
            val options =
                ActivityOptions.makeCustomAnimation(requireContext(), 0, 0) //Do custom animation
            //通过反射将动画类型设置为0
            ReflexField<Int>(ActivityOptions::class.java, "mAnimationType")
                .apply {
                    setField(options, 0)
                }
            if (DEBUG) Log.d(TAG, "startAppInWindow  start App: $pkg")
            // The TaskView's on-screen rectangle is passed to startActivity as the bounds for the
            // new activity.
            val window = Rect()
            mTaskView?.getBoundsOnScreen(window)
            val intent = getAppIntent(pkg, clazz)
            if (DEBUG) Log.d(
                TAG, "startAppInWindow  start App: $pkg  intent: $intent " + "-- window: $window"
            )
            if (intent != null) {
                //创建PendingIntent化
                val pi = PendingIntent.getActivity(requireContext(), mTaskView?.hashCode() ?: 0,
                    intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
                mTaskView?.run {
                    val fillInIntent = Intent()
                    fillInIntent.setPackage(pkg)
                    startActivity(pi, fillInIntent, options, window)
                }
            }
            // Written even when no intent was built, so defLaunchApp's property fallback returns
            // the last package passed in here.
            Utils.writeSystemProperties("persist.launcher.embedded_pkg$mSuffix", pkg)
            launchTime = SystemClock.elapsedRealtime()
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "Maps activity not found", e)
        }
    }

    /**
     * Returns when the package and class are unchanged. An empty clazz is replaced by the
     * package's launcher class, or an empty string when there is none. The old view is hidden and
     * released only if an app was set before, is removed from mTaskRoot when it is a child there,
     * and then setUpTaskView builds a fresh one.
     */
    override fun replaceForWindow(pkg: String, clazz: String) {
        if (Utils.equals(pkg, defLaunchApp()) && clazz == defCalzz()) return
        val oldApp = defLaunchApp()
        val oldCalzz = defCalzz()
        setAppForWindow(pkg)
        var className = clazz
        if (className.isEmpty()) {
            className = requireContext().packageManager.getLaunchIntentForPackage(pkg)?.component?.className ?: ""
        }
        sharedPreferences.edit().putString("embedded_class${mSuffix}", className).apply()
        if (mTaskView != null) {
            // keepAlive is stopped so that it does not run against the view while it is being torn
            // down.
            mHandler.removeCallbacks(keepAlive)
            if (oldApp.isNotEmpty()) {
                mTaskView?.visibility = View.GONE
                mTaskView?.release()
                mTaskViewTaskId = -1
            }
            if (mTaskRoot != null && mTaskView?.parent == mTaskRoot) {
                mTaskRoot?.removeView(mTaskView)
                mTaskView = null
            }
        }
        //处理显示
        if (mTaskRoot != null) {
            if (pkg.isEmpty() && context?.packageManager?.getLaunchIntentForPackage(pkg) == null) return
            setUpTaskView(mTaskRoot!!)
        }
    }

    override fun removeTask() {
        // Acts only on a positive task id.
        if (mTaskViewTaskId > 0)
            requireActivity().getSystemService(ActivityTaskManager::class.java)!!.removeTask(
                mTaskViewTaskId
            )
    }

    override fun setAvailableApps(apps: List<String>) {

    }

     /**
      * The default of 0 makes expandAvailableApps and closeAvailableApps return immediately unless
      * a subclass overrides this.
      */
     override fun overlayWindow() = 0 //自定义显示窗口

     /**
      * Making the ViewStub VISIBLE inflates its layout the first time; because
      * isExpandAvailableApps is now true, needTouchEvent returns false and interception is turned
      * off.
      */
     override fun expandAvailableApps() {
        if (overlayWindow() <= 0) {
            return
        }
        isExpandAvailableApps = true
        mOverlay?.visibility = View.VISIBLE
        if (DEBUG) Log.d(TAG, "expandAvailableApps")
        interceptTouch(needTouchEvent())
    }

    override fun closeAvailableApps() {
        if (overlayWindow() <= 0) {
            return
        }
        isExpandAvailableApps = false
        mOverlay?.visibility = View.GONE
        if (DEBUG) Log.d(TAG, "closeAvailableApps")
        interceptTouch(needTouchEvent())
    }

    /**
     * Acts only once a task id is known, then shows the task in the view and moves that task to
     * the front.
     */
    internal fun maybeBringEmbeddedTaskToForeground() {
        if (mTaskViewTaskId != -1) {
            if (DEBUG) Log.d(TAG, "maybeBringEmbeddedTaskToForeground ====")
            (mTaskView as CarTaskView).showTask()
            mActivityManager?.moveTaskToFront(mTaskViewTaskId, 0)
        }
    }


    /**
     * Moves the launcher's own recorded task to the front; does nothing while the id is still -1.
     */
    private fun bringToForeground() {
        if (mCarLauncherTaskId != -1) {
            Log.i(TAG, "----- bringToForeground")
            mActivityManager?.moveTaskToFront(mCarLauncherTaskId, 0)
        }
    }
}

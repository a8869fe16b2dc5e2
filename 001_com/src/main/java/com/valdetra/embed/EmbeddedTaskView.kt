/*
 * Hosts an Android virtual display whose output is drawn into this SurfaceView's own surface, so
 * activities can be launched onto it and touches and keys can be sent into it. The surface
 * lifecycle drives the display. The first surfaceCreated creates it and reports index and
 * displayId to the registered TaskViewCallbacks. Later surfaces are reattached, size changes
 * resize it, and surfaceDestroyed turns it off and detaches its surface. A companion SparseArray
 * maps each non-negative index to its view so the static startActivity can route an Intent by
 * index. release() notifies the callbacks, unregisters the view and frees the display.
 */
package com.valdetra.embed

import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.hardware.input.InputManager
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceControl
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.LinkedList
import syu.reflex.ReflexField
import syu.reflex.ReflexMethod

class EmbeddedTaskView : SurfaceView {

    /**
     * Null until the first surfaceCreated and again after release(); displayId reports -1 while it
     * is null.
     */
    private var virtualDisplay: VirtualDisplay? = null

    val isDebug = true

    /**
     * First access starts a HandlerThread named from DISPLAY_NAME plus the view's current display,
     * and returns a Handler that posts to its looper.
     */
    val workHandler by lazy {
        val thread = HandlerThread("$DISPLAY_NAME${display}")
        thread.start()
        Handler(thread.looper)
    }

    /**
     * Key of this view in the companion taskViews registry, where -1 means unset. The field is
     * assigned before put, so setting 2 registers the view under key 2; negative values are stored
     * but never registered.
     */
    var index = -1
        set(value) {
            if (field != value) {
                field = value
                if (value >= 0) {
                    taskViews.put(index, this)
                }
            }
        }

    private val mTransaction by lazy { SurfaceControl.Transaction() }
    private val point = Point()
    private val inputMethodManager by lazy {
        context.getSystemService(InputMethodManager::class.java)
    }
    private val inputManager by lazy {
        context.getSystemService(InputManager::class.java)
    }
    private val windowManager by lazy {
        // Window manager service object obtained from the static getWindowManagerService of
        // WindowManagerGlobal; scalingFactor uses it to force the display density.
        ReflexMethod("getWindowManagerService").setupClass("android.view.WindowManagerGlobal").call<Any>()
    }

    private val activityManager by lazy {
        context.getSystemService(ActivityManager::class.java)
    }

    private val activityTaskManager by lazy {
        ReflexMethod("getInstance").setupClass("android.app.ActivityTaskManager").call<Any>()
    }

    /**
     * Multiplier applied in scaledDensity. If a display already exists, a change forces its
     * density for the current user right away; otherwise the new value is used when the display is
     * created.
     */
    var scalingFactor = 1f
        set(value) {
            if (value == field) return
            field = value

            if (virtualDisplay != null) {
                // Current user id from the static ActivityManager.getCurrentUser, or 0 when the
                // call yields null.
                val methodGetCurrentUser =
                    ReflexMethod("getCurrentUser").setupClass(ActivityManager::class.java)
                        .call() as Int? ?: 0
                val methodVal =
                    ReflexMethod("setForcedDisplayDensityForUser").target(windowManager)
                        .paramClasses(
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        ).params(displayId, scaledDensity, methodGetCurrentUser)
                        .call<Any>()
            }
        }

    private val region = Region()

    /**
     * TaskViewCallback:
     * Listener for the lifecycle of the embedded virtual display.
     * release() calls onDestroy on every registered callback.
     */
    interface TaskViewCallback {
        // Fired from the first surfaceCreated, after the display exists, with the view's index at
        // that moment.
        fun onInitialized(self: EmbeddedTaskView, index: Int, displayId: Int)
        fun onDestroy(self: EmbeddedTaskView)
        // Fired from setDisplayState on every call, but only while a display exists.
        fun onDisplayState(self: EmbeddedTaskView, isOn: Boolean)
    }

    /**
     * Registered listeners in insertion order; addTaskCallback skips ones already present.
     */
    private val callbacks = LinkedList<TaskViewCallback>()

    /**
     * When false, onTouchEvent falls back to ordinary SurfaceView handling and nothing is
     * injected.
     */
    var isHandleTouch = true

    companion object {
        /**
         * Registry shared by all instances, written by the index setter and cleared in release()
         * only when the entry still points to the releasing view.
         */
        val taskViews = SparseArray<EmbeddedTaskView>()

        /**
         * 启动一个 APP
         */
        fun startActivity(intent: Intent, index: Int) {
            // An unknown index yields null, and the launch happens only when that view has a live
            // display (id other than -1).
            val taskView = taskViews.get(index, null)
            val displayId = taskView?.displayId
            if (displayId != null && displayId != -1) taskView?.startActivity(intent)
        }
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (isDebug) {
                    Log.e(
                        TAG,
                        "============== surfaceCreated"
                    )
                }
                // Only the first surface builds a display; later ones, for example after the view
                // was hidden and shown again, are attached to the existing display instead.
                if (virtualDisplay == null) {
                    // Uses the view's current width and height, so the view must already be laid
                    // out.
                    createViewVirtualDisplay(holder.surface)
                    synchronized(this) {
                        for (cb in callbacks) cb.onInitialized(
                            this@EmbeddedTaskView,
                            index,
                            displayId
                        )
                    }
                } else {
                    virtualDisplay?.setSurface(holder.surface)
                }
                // Runs after both branches, so each new surface turns the display on.
                setDisplayState(true)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
                if (isDebug) {
                    Log.e(
                        TAG,
                        "============== surfaceChanged $w x $h"
                    )
                }
                // Keeps the display size equal to the surface size and reapplies scaledDensity.
                virtualDisplay?.resize(w, h, scaledDensity)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (isDebug) {
                    Log.e(
                        TAG,
                        "============== surfaceDestroyed"
                    )
                }
                setDisplayState(false)
                // Only the output surface is dropped; the display itself stays alive for the next
                // surfaceCreated to reattach.
                virtualDisplay?.setSurface(null)
            }
        })
        // Sets SurfaceView's private mDisableBackgroundLayer field to true on this view.
        ReflexField<Boolean>(
            SurfaceView::class.java,
            "mDisableBackgroundLayer"
        ).setField(this@EmbeddedTaskView, true)


        // Registering a click listener also marks the view clickable.
        setOnClickListener {
            if (isDebug) {
                Log.e(
                    TAG,
                    "============== OnClick"
                )
            }
        }
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.EmbeddedTaskView,
                defStyleAttr,
                0
            )
            // With attributes present, a missing Index defaults to 0 and registers the view under
            // key 0; without attributes index stays -1.
            index = typedArray.getInteger(R.styleable.EmbeddedTaskView_Index, 0)
            isHandleTouch = typedArray.getBoolean(R.styleable.EmbeddedTaskView_handleTouch, true)
            typedArray.recycle()
        }
    }

    fun keyEvent(keyCode: Int, isDown: Boolean) {
        // The same timestamp serves as both downTime and eventTime.
        val eventTime = SystemClock.uptimeMillis()
        val event =
            KeyEvent(
                eventTime, eventTime,
                if (isDown) {
                    KeyEvent.ACTION_DOWN
                } else {
                    KeyEvent.ACTION_UP
                }, keyCode, 0, 0,
                -1, if (isDown) {
                    0x48
                } else {
                    0x0
                }, 0x101
            )
        // Injected with mode 0; unlike onTouchEvent, this path sets no display id on the event.
        ReflexMethod(
            "injectInputEvent"
        ).target(inputManager)
            .paramClasses(InputEvent::class.java, Int::class.javaPrimitiveType!!).params(event, 0)
            .call<Any>()

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isHandleTouch && visibility == View.VISIBLE && virtualDisplay != null) {
            // Rewrites the display id of the incoming MotionEvent in place so the injected copy
            // lands on the virtual display.
            ReflexMethod(
                "setDisplayId"
            )
                .target(event)
                .params(displayId)
                .call<Any>()
            // Reads the wait-for-finish mode constant reflectively, falling back to 0 if it cannot
            // be read.
            val mode = ReflexField<Int>(
                InputManager::class.java,
                "INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH"
            ).getFieldValue() ?: 0

            ReflexMethod(
                "injectInputEvent"
            ).target(inputManager)
                .paramClasses(InputEvent::class.java, Int::class.javaPrimitiveType!!)
                .params(event, mode)
                .call<Any>()
            // Consumes the event so the view does no further handling of its own.
            return true
        }
        return super.onTouchEvent(event)
    }

    fun startActivity(pendingIntent: PendingIntent) {
        // Throws IllegalStateException before the first surface exists or after release().
        checkNotNull(virtualDisplay) {
            "Trying to start activity before ActivityView is ready."
        }

        val options = ActivityOptions.makeBasic()
        options.setLaunchDisplayId(displayId)
        this.getLocationInWindow(location)
        // Launch bounds equal the view's rectangle in window coordinates; a view at (100, 50)
        // sized 800x600 gives Rect(100, 50, 900, 650).
        val rect = Rect(
            location[0],
            location[1],
            location[0] + width,
            location[1] + height
        )
        if (isDebug) Log.e(
            TAG,
            "============== startActivity displayId: $displayId - rect: $rect"
        )
        options.setLaunchBounds(rect)
        try {
            pendingIntent
                .send(null, 0, null, null, null, null, options.toBundle())
        } catch (ex: PendingIntent.CanceledException) {
            // Rethrows the checked cancellation as an unchecked exception.
            throw RuntimeException(ex)
        }
    }

    val displayId get() = virtualDisplay?.display?.displayId ?: -1
    private val location = IntArray(2)

    private val scaledDensity: Int
        get() {
            val displayMetrics = context.resources.displayMetrics
            val baseDisplayDensity = displayMetrics.densityDpi
            if (isDebug) Log.e(
                TAG,
                "============== baseDisplayDensity display: $displayId - dpi: $baseDisplayDensity"
            )
            // Truncates toward zero; densityDpi 320 with scalingFactor 1.5 gives 480.
            return (baseDisplayDensity * scalingFactor).toInt()
        }

    fun startActivity(intent: Intent) {
        if (isDebug) Log.e(
            TAG,
            "============== startActivity displayId: $displayId - $intent"
        )
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that are equal under
        // Intent.filterEquals share one PendingIntent whose extras are replaced.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, // request code
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        startActivity(pendingIntent)
    }


    fun addTaskCallback(callack: TaskViewCallback) {
        synchronized(this@EmbeddedTaskView) {
            // Duplicates are detected with equals, so adding the same listener twice keeps one
            // entry.
            if (!callbacks.contains(callack)) callbacks.add(callack)
        }
    }

    fun invokeEetCornerRadius(value: Float) {
        // Calls SurfaceView's setCornerRadius(float) on this view.
        ReflexMethod(
            "setCornerRadius"
        ).target(this)
            .setupClass(SurfaceView::class.java)
            .paramClasses(Float::class.javaPrimitiveType!!)
            .params(value)
            .call<Any>()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isDebug) {
            Log.e(
                TAG,
                "============== onSizeChanged w: $w, h: $h, oldw: $oldw, oldh: $oldh  "
            )
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also fires when an ancestor's visibility changes, turning the display off for any value
        // other than VISIBLE.
        setDisplayState(visibility == View.VISIBLE)
    }

    fun release() {
        synchronized(this@EmbeddedTaskView) {
            // Listeners run before the display is released, so displayId is still valid inside
            // onDestroy.
            for (cb in callbacks) cb.onDestroy(this@EmbeddedTaskView)
        }
        callbacks.clear()
        // The identity check leaves the entry alone if another view has since registered under the
        // same index.
        if (taskViews.get(index) === this) taskViews.remove(index)
        // -1 is negative, so the setter does not register the view again.
        index = -1
        virtualDisplay?.release()
        virtualDisplay = null
    }

    fun removeTaskCallback(callack: TaskViewCallback) {
        synchronized(this@EmbeddedTaskView) {
            callbacks.remove(callack)
        }
    }

    fun setDisplayState(isOn: Boolean) {
        // Does nothing, and notifies no one, when no display exists.
        virtualDisplay?.let {
            ReflexMethod(
                "setDisplayState"
            ).target(
                it
            )
                .params(isOn)
                .call<Any>()
            // Listeners hear every call, even when the state is unchanged.
            for (cb in callbacks) {
                cb.onDisplayState(this, isOn)
            }

            if (isDebug) Log.e(
                TAG,
                "============== setDisplayState isOn: $isOn"
            )
        }
    }

    private fun createViewVirtualDisplay(surface: Surface) {
        if (isDebug) Log.e(
            TAG,
            "============== createViewVirtualDisplay 00 "
        )
        val finalDisplay = virtualDisplay
        // The identity hash keeps the display names of different instances distinct.
        val display =
            context.getSystemService(DisplayManager::class.java)!!
                .createVirtualDisplay(
                    "$DISPLAY_NAME@${System.identityHashCode(this)}",
                    width,
                    height,
                    scaledDensity,
                    surface,
                    9545 // combined DisplayManager virtual display flags
                )
        if (isDebug) Log.e(
            TAG,
            "============== createViewVirtualDisplay 01 "
        )
        virtualDisplay = display
        if (isDebug) Log.e(
            TAG,
            "============== createViewVirtualDisplay display: $displayId"
        )
    }
}

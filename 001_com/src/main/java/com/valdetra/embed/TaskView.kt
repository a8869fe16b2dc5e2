/*
 * TaskView is a TextureView that backs a VirtualDisplay with its own surface, launches activities
 * onto that display, and injects touch and key input into it. When the SurfaceTexture first
 * becomes available, a Surface is wrapped around it and the display is created at the view's size
 * and scaled density, then registered callbacks receive onInitialized. Later availability
 * reattaches the new surface to the same display. Size changes are debounced through
 * ResizeHandler, and visibility or surface loss switches the display state. Views that get an
 * index are kept in a shared registry so the companion startActivity can reach them, and
 * activities can only be started between display creation and release().
 */
package com.valdetra.embed

import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Intent
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.hardware.input.InputManager
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.util.LinkedList

import syu.reflex.ReflexField
import syu.reflex.ReflexMethod

@Suppress("unused")
class TaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "Embedded_Task"

        /**
         * Registry of views keyed by index, filled by the index setter and cleared by release(); a
         * second view given the same index replaces the first entry.
         */
        private val instances: SparseArray<TaskView> = SparseArray()

        /**
         * `also` returns the view it was given, so startActivity(intent) runs on the registered
         * view; an unknown id does nothing, while a view whose display is not created yet throws
         * IllegalStateException.
         */
        fun startActivity(intent: Intent, id: Int) {
            instances.get(id, null)?.also {
                val displayId = it.displayId
            }?.startActivity(intent)
        }
    }

    interface TaskViewCallback {
        fun onInitialized(view: TaskView, id: Int, displayId: Int)
        fun onDisplayState(view: TaskView, state: Boolean)
        fun onDestroy(view: TaskView)
    }

    private var virtualDisplay: VirtualDisplay? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var resizeHandler: ResizeHandler? = null
    val isDebug = true
    /**
     * Lazily starts a HandlerThread on first access and wraps its looper; the thread name includes
     * the view's display at that moment.
     */
    val workHandler by lazy {
        HandlerThread("Embedded_Task$display").apply { start() }.let {
            Handler(it.looper)
        }
    }

    private val inputMethodManager by lazy {
        context.getSystemService(InputMethodManager::class.java)
    }
    private val inputManager: InputManager by lazy {
        context.getSystemService(InputManager::class.java)!!
    }

    /**
     * Registers in the shared registry only when the value changes and is non-negative; setting -1
     * does not unregister, so release() removes the entry itself before resetting the index.
     */
    var index: Int = -1
        set(value) {
            if (field != value) {
                field = value
                if (value >= 0) {
                    instances.put(value, this)
                }
            }
        }

    /**
     * Reflectively fetched from WindowManagerGlobal and used only by setScalingFactor, so it is
     * resolved only when the density of an existing display is changed.
     */
    private val windowManager by lazy {
        ReflexMethod("getWindowManagerService")
            .setupClass("android.view.WindowManagerGlobal")
            .call<Any>()
    }
    private val location = IntArray(2)

    /**
     * Set this to adjust the display density scaling for the virtual display. That is, a value of
     * 2.0f indicates that the content will be rendered at double the normal density.
     */
    private var scalingFactor = 1f
    private val callbacks = LinkedList<TaskViewCallback>()

    var isHandleTouch = true

    private var mPoint = Point()
    private var mRegion = Region()

    /**
     * When inflated from XML the index defaults to 0, so such views are always registered; views
     * built in code (attrs null) keep -1 and stay out of the registry.
     */
    init {
        attrs?.run {
            context.obtainStyledAttributes(attrs, R.styleable.EmbeddedTaskView, 0, 0).also {
                index = it.getInteger(R.styleable.EmbeddedTaskView_Index, 0)
                isHandleTouch = it.getBoolean(R.styleable.EmbeddedTaskView_handleTouch, true)
                it.recycle()
            }
        }
        // The view listens to its own surface lifecycle, which drives creation, reattachment and
        // state of the virtual display.
        surfaceTextureListener = this
        this.setOnClickListener {
            onViewClick(this, it);
        }
    }

    private fun onViewClick(mInstance: TaskView, v: View) {
        if (mInstance.isDebug) {
            Log.e(TAG, "============== OnClick")
        }
    }

    /**
     * Builds one event with the current uptime as both down and event time; down events carry the
     * system and virtual-hard-key flags, up events carry none. It is injected with mode 0 and,
     * unlike touch events, is given no display id.
     */
    fun keyEvent(keyCode: Int, isDown: Boolean) {
        (SystemClock.uptimeMillis()).let {
            KeyEvent(
                it,
                it,
                if (isDown) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP,
                keyCode,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                if (isDown) KeyEvent.FLAG_FROM_SYSTEM or KeyEvent.FLAG_VIRTUAL_HARD_KEY else 0,
                InputDevice.SOURCE_KEYBOARD
            )
        }.also {
            ReflexMethod("injectInputEvent")
                .target(inputManager)
                .paramClasses(InputEvent::class.java, Int::class.java)
                .params(it, 0)
                .call<Any>()
        }
    }

    /**
     * This is called when the [TextureView]'s [SurfaceTexture] is ready for use. This
     * initializes the [VirtualDisplay].
     * <p>
     * Note: This is part of the [SurfaceTextureListener] and should not be used directly.
     */
    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        // The Surface is rebuilt only for a new SurfaceTexture, and the previous one is released
        // first, so at most one Surface is held.
        if (surfaceTexture != st) {
            surfaceTexture = st
            surface?.release()
            surface = Surface(st)
        }
        if (isDebug) {
            Log.e(TAG, "============== onSurfaceTextureAvailable")
        }
        // The first availability creates the display; later ones only point the existing display
        // at the new surface.
        if (virtualDisplay == null) {
            val surface = surface!!
            if (isDebug) {
                Log.e(TAG, "============== createViewVirtualDisplay 00 ")
            }
            val dm = context.getSystemService(DisplayManager::class.java)!!
            // The identity hash keeps display names distinct between TaskView instances.
            val displayName = "Embedded_Task@" + System.identityHashCode(this)
            val baseDisplayDensity = context.resources.displayMetrics.densityDpi
            if (isDebug) {
                Log.e(
                    TAG,
                    "============== baseDisplayDensity display: ${this.displayId} - dpi: $baseDisplayDensity"
                )
            }
            // The density is the base dpi times the factor, truncated: with 320 dpi and a factor
            // of 1.5 this gives 480, and with 441 dpi and 0.7 it gives 308.
            val density = (baseDisplayDensity * scalingFactor).toInt()
            // The size comes from the view's current width and height, not from the buffer size
            // passed to this callback.
            val display =
                dm.createVirtualDisplay(
                    displayName,
                    this.width,
                    this.height,
                    density,
                    surface,
                    // virtual display flag bits
                    9545
                )
            if (isDebug) {
                Log.e(TAG, "============== createViewVirtualDisplay 01 ")
            }
            // The density is fixed here; later resizes change only width and height and reuse this
            // value.
            resizeHandler = ResizeHandler(this.width, this.height, density)
            virtualDisplay = display
            if (isDebug) {
                Log.e(
                    TAG,
                    "============== createViewVirtualDisplay display: $displayId dpi: $density"
                )
            }
            // Runs under the same lock as add and remove; displayId is already valid because
            // virtualDisplay was assigned just before.
            synchronized(this@TaskView) {
                callbacks.forEach {
                    it.onInitialized(this, index, displayId)
                }
            }
        } else {
            virtualDisplay!!.surface = surface!!
        }
        // Switched on after both first creation and reattachment.
        setDisplayState(true)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Touches are forwarded only when handling is on, the view is visible and the display
        // exists; otherwise normal View handling applies, including the click listener.
        if (isHandleTouch && visibility == VISIBLE && virtualDisplay != null) {
            ev.apply {
                // Mutates the incoming event so it targets the virtual display. Its coordinates
                // stay view-relative, and they line up with the display because it was created at
                // the view's size.
                ReflexMethod("setDisplayId")
                    .target(this)
                    .params(this@TaskView.displayId)
                    .call<Any>()
            }
            (ReflexField<Int>(
                InputManager::class.java,
                "INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH"
            ).getFieldValue() ?: 0).also { mode ->
                ReflexMethod("injectInputEvent")
                    .target(inputManager)
                    .paramClasses(InputEvent::class.java, Int::class.java)
                    .params(ev, mode)
                    .call<Any>()
            }
            return true
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Sets the scaling factor for the display density of the virtual display.
     *
     * @param scalingFactor The scaling factor to apply such that a value of 2.0f will double the
     * effective display density. If the virtual display already exists, the new density is
     * applied to it right away.
     */
    fun setScalingFactor(scalingFactor: Float) {
        // The factor is stored even without a display, so it is applied when
        // onSurfaceTextureAvailable creates one.
        if (scalingFactor == this.scalingFactor) {
            return
        }
        this.scalingFactor = scalingFactor
        if (virtualDisplay != null) {
            // The current user comes from a static ActivityManager call, and a null result falls
            // back to user 0.
            val mUserId = ReflexMethod("getCurrentUser")
                .setupClass(ActivityManager::class.java)
                .call() as Int? ?: 0
            ReflexMethod("setForcedDisplayDensityForUser")
                .target(windowManager)
                .paramClasses(Int::class.java, Int::class.java, Int::class.java)
                .params(
                    displayId,
                    context.resources.displayMetrics.densityDpi.let {
                        if (isDebug) {
                            Log.e(TAG, "============== baseDisplayDensity display: ${this.displayId} - dpi: $it")
                        }
                        (it * this.scalingFactor).toInt()
                    },
                    mUserId
                )
                .call<Any>()
        }
    }

    /**
     * Starts an Activity which is to be displayed in the Virtual Display.
     */
    @Throws(IllegalStateException::class)
    fun startActivity(pendingIntent: PendingIntent) {
        // Valid only after onSurfaceTextureAvailable has created the display and before release().
        if (virtualDisplay == null) {
            throw IllegalStateException(
                "Trying to start activity before ActivityView is ready."
            )
        }
        // launchDisplayId sends the activity to the virtual display, and launchBounds is the
        // view's rectangle in window coordinates: location (100,200) with size 800x600 gives
        // Rect(100,200,900,800).
        ActivityOptions.makeBasic().apply {
            launchDisplayId = displayId
            getLocationInWindow(location)
            Rect(
                location[0],
                location[1],
                location[0] + width,
                location[1] + height
            ).let {
                if (isDebug) {
                    Log.e(TAG, "============== startActivity displayId: $displayId - rect: $it")
                }
                launchBounds = it
            }
        }.also {
            try {
                pendingIntent.send(
                    null,
                    0,
                    null,
                    null,
                    null,
                    null,
                    it.toBundle()
                )
            } catch (e: PendingIntent.CanceledException) {
                // A cancelled PendingIntent surfaces to callers as an unchecked RuntimeException.
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Returns -1 before the display is created and after release().
     */
    val displayId: Int
        get() = (virtualDisplay?.display?.displayId ?: -1)


    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent from an earlier call
     * is reused and has its extras replaced.
     */
    fun startActivity(intent: Intent) {
        if (isDebug) {
            Log.e(TAG, "============== startActivity displayId: $displayId - $intent")
        }
        startActivity(
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    fun addTaskCallback(callback: TaskViewCallback) =
        synchronized(this) {
            // Adding the same callback twice has no effect.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }

    /**
     * Invoked when the specified [SurfaceTexture] is about to be destroyed.
     * Detaches the surface from the virtual display and releases it.
     * <p>
     * Note: This is part of the [SurfaceTextureListener] and should not be used directly.
     */
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        if (isDebug) {
            Log.e(TAG, "============== surfaceDestroyed")
        }
        // The display is switched off before its surface is detached; the display itself is kept
        // so the next onSurfaceTextureAvailable can reattach. Returning true lets the TextureView
        // release the SurfaceTexture.
        setDisplayState(false)
        virtualDisplay?.surface = null
        surface?.release()
        surface = null
        surfaceTexture = null
        return true
    }

    /**
     * Invoked when the [SurfaceTexture]'s buffers size changed.
     * <p>
     * Note: This is part of the [SurfaceTextureListener] and should not be used directly.
     */
    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {
        if (isDebug) {
            Log.e(TAG, "============== onSurfaceTextureSizeChanged $width x $height")
        }
        // Debounces resizes: any pending run is cancelled, the newest size is stored and a run is
        // reposted after 30 ms, so a burst of changes ends in one resize at the last size; before
        // a display exists this does nothing.
        resizeHandler?.run {
            handler.removeCallbacks(this)
            this.width = width
            this.height = height
            handler.postDelayed(this, 30)
        }
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Keeps the display state and the callbacks in step with the view's visibility.
        setDisplayState(visibility == VISIBLE)
    }

    fun release() {
        synchronized(this) {
            // Callbacks are told before the display is released, so displayId is still valid
            // inside onDestroy.
            callbacks.forEach {
                it.onDestroy(this)
            }
        }
        callbacks.clear()
        // The identity check leaves alone any other view that has since taken the same index.
        if (instances.get(index) === this) instances.remove(index)
        index = -1
        virtualDisplay?.release()
        virtualDisplay = null
    }

    fun removeTaskCallback(callback: TaskViewCallback) {
        synchronized(this) {
            callbacks.remove(callback)
        }
    }

    fun setDisplayState(isOn: Boolean) {
        // Does nothing when there is no display; otherwise it sets the state reflectively and then
        // notifies each callback.
        virtualDisplay?.also {
            ReflexMethod("setDisplayState")
                .target(it)
                .params(isOn)
                .call<Any>()
            callbacks.forEach {
                it.onDisplayState(this, isOn)
            }
            if (isDebug) {
                Log.e(TAG, "============== setDisplayState isOn: $isOn")
            }
        }
    }

    /**
     * Applies a pending size change to the virtual display.
     */
    inner class ResizeHandler(
        var width: Int,
        var height: Int,
        var dpi: Int
    ) : Runnable {
        override fun run() {
            if (isDebug) {
                Log.e(
                    TAG,
                    "============== ResizeHandler resolution: ${this.width} x ${this.height} dpi: $dpi"
                )
            }
            // Applies the newest stored size with the density fixed at creation, and is skipped if
            // the display was released after the run was posted.
            virtualDisplay?.resize(width, height, dpi)
        }
    }
}

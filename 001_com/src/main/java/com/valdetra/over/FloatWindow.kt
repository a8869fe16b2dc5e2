/*
 * An overlay window whose root view, inflated from layoutRes, hosts fragments through a
 * FragmentController rather than an Activity. When the root attaches, the controller is attached
 * and resumed, the container is sized to fullSize and the optional fragment class is placed in it;
 * detaching destroys the controller. Layout calls write into the shared layoutParams and add or
 * update the view through the WindowManager. fullSize should be set via onMaxLayoutRectChanged
 * before attaching, or the container is sized from an empty Rect, 0 by 0.
 */
package com.valdetra.over

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentController
import androidx.fragment.app.FragmentHostCallback

import java.util.ArrayList

class FloatWindow(
    val context: Context,
    var mWindowManager: WindowManager, var layoutParams: WindowManager.LayoutParams,
    layoutRes: Int, containerId: Int,
    fragmentClass: Class<out Fragment>? = null
) : IWindow {

    private val layout: FragmentContainerHelper by lazy {
        // The root view of layoutRes must be a FragmentContainerHelper, or this cast throws on
        // first use of layout.
        val layout = LayoutInflater.from(context).inflate(layoutRes, null, false) as FragmentContainerHelper
        layout.mCallback = object : FragmentContainerHelper.UiShowCallback {
            override fun onAttachedToWindow() {
                controller.attachHost(null)
                controller.dispatchResume()
                layout.findViewById<View>(containerId)?.run {
                    val params = this.layoutParams as FrameLayout.LayoutParams
                    params.width = fullSize.width()
                    params.height = fullSize.height()
                    layout.updateViewLayout(this, params)
                }
                Log.e("float","FloatWindow  ==========>>  "+offsetX+"  "+offsetY);
                fragmentClass?.let {
                    controller.supportFragmentManager
                        .beginTransaction()
                        .replace(containerId, it.newInstance()).commit()
                }
            }

            override fun onDetachedFromWindow() {
                controller.dispatchDestroy()
            }
        }
        layout
    }
    private val controller: FragmentController = FragmentController.createController(
        object : FragmentHostCallback<Context>(context, Handler(Looper.getMainLooper()), 0) {
            override fun onGetHost(): Context = this@FloatWindow.context
            override fun onFindViewById(id: Int): View? = layout.findViewById(id)
            override fun onGetLayoutInflater(): LayoutInflater {
                return super.onGetLayoutInflater().cloneInContext(this@FloatWindow.context)
            }
        }
    )

    var fullSize: Rect = Rect()
    var offsetX = Int.MIN_VALUE
    var offsetY = Int.MIN_VALUE
    var animatorSet: AnimatorSet? = null
    override fun onLayoutChanged(gravity: Int, layoutRect: Rect, show: Boolean) {
        Log.e("float","service onLayoutChanged ==========>>  "+layoutRect)
        layoutParams.gravity = gravity
        onLayoutChanged(layoutRect, show)
    }

    /**
     * Copies the rect into layoutParams, e.g. Rect(10, 20, 110, 220) gives x=10, y=20, width=100,
     * height=200. With show false only the params change, taking effect on the next addView or
     * updateViewLayout.
     */
    override fun onLayoutChanged(layoutRect: Rect, show: Boolean) {
        layoutParams.x = layoutRect.left
        layoutParams.y = layoutRect.top
        layoutParams.width = layoutRect.width()
        layoutParams.height = layoutRect.height()
        if (show) {
            if (layout.parent != null) {
                mWindowManager.updateViewLayout(layout, layoutParams)
            } else {
                mWindowManager.addView(layout, layoutParams)
            }
        }
    }

    override fun isAttached(): Boolean = layout.parent != null

    override fun layoutParam(): WindowManager.LayoutParams {
        return layoutParams
    }

    override fun maxRect(): Rect {
        return Rect(fullSize)
    }

    /**
     * Int.MAX_VALUE means leave that axis, so the default arguments return at once. A skipped axis
     * records fullSize's edge as its offset: moveTo(y = 50) stores offsetX = fullSize.left,
     * offsetY = 50 but animates only y. When detached, only the offsets are stored.
     */
    override fun moveTo(x: Int, y: Int) {
        if (x == Int.MAX_VALUE && y == Int.MAX_VALUE) {
            return
        }
        offsetX = if (x != Int.MAX_VALUE) x else fullSize.left
        offsetY = if (y != Int.MAX_VALUE) y else fullSize.top
        Log.e("float","moveTo ==========>>  "+x+", "+y+", "+offsetX+", "+offsetY+", "+fullSize);
        if (!isAttached()) {
            return
        }
        val list = ArrayList<Animator>()
        if (x != Int.MAX_VALUE) {
            val animator = ValueAnimator.ofInt(layoutParams.x, x)
            animator.addUpdateListener {
                layoutParams.x = it.animatedValue as Int
                mWindowManager.updateViewLayout(layout, layoutParams)
            }
            list.add(animator)
        }
        if (y != Int.MAX_VALUE) {
            val animator = ValueAnimator.ofInt(layoutParams.y, y)
            animator.addUpdateListener {
                layoutParams.y = it.animatedValue as Int
                mWindowManager.updateViewLayout(layout, layoutParams)
            }
            list.add(animator)
        }
        // Cancelling the previous set keeps two animations from writing layoutParams at once. The
        // new set eases over 500 ms from the current params to the target.
        animatorSet?.cancel()
        animatorSet = AnimatorSet().also {
            it.playTogether(list)
        }
        animatorSet?.interpolator = DecelerateInterpolator(5F)
        animatorSet?.duration = 500
        animatorSet?.start()
    }

    override fun onAttachedToWindow() {
        if (layout.parent == null) {
            mWindowManager.addView(layout, layoutParams)
        }
    }

    override fun onDetachedFromWindow() {
        if (layout.parent != null) {
            // end() jumps a running move to its final values before removal, so layoutParams keep
            // the target position for the next addView.
            animatorSet?.end()
            mWindowManager.removeView(layout)
        }
    }

    override fun onLayoutMax() {
        // Only a size mismatch triggers relayout; a full-size window at another position stays
        // where it is.
        if (layoutParams.width != fullSize.width() || layoutParams.height != fullSize.height()) {
            onLayoutChanged(fullSize, true)
        }
    }

    override fun onMaxLayoutRectChanged(max: Rect) {
        fullSize.set(max)
    }

    override fun updateLayoutFlags(flag: Int) {
        if (layoutParams.flags != flag) {
            layoutParams.flags = flag
            if (layout.parent != null) {
                mWindowManager.updateViewLayout(layout, layoutParams)
            }
        }
    }

    override fun updateLayoutParam(layoutParams: WindowManager.LayoutParams) {
        this.layoutParams = layoutParams
        if (isAttached()) {
            mWindowManager.updateViewLayout(layout, this.layoutParams)
        }
    }
}

/*
 * Changes only touch interception; layout and drawing are left to FrameLayout.
 */
package qin.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Hosts a pager that sits inside another pager: a touch that starts here keeps the outer pager
 * from taking the gesture, and each touch is first shown to mOnTouchEventHandler, which may
 * consume it.
 */
class NestedHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface OnTouchEventHandler {
        fun onHandleTouchEvent(e: MotionEvent): Boolean
    }

    var mOnTouchEventHandler: OnTouchEventHandler? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Asked only on ACTION_DOWN; ViewGroup clears the flag on each new down, so it holds
            // for one gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // A true result from the handler intercepts, sending the rest of the gesture to this
        // view's onTouchEvent; without a handler, FrameLayout decides.
        return mOnTouchEventHandler?.onHandleTouchEvent(ev) == true || super.onInterceptTouchEvent(ev)
    }
}

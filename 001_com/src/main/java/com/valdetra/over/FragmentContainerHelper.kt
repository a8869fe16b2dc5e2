/*
 * A FrameLayout that reports its own window attach and detach to a UiShowCallback, letting the
 * owner start and stop work alongside the view.
 */
package com.valdetra.over

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FragmentContainerHelper : FrameLayout {

    var mCallback: UiShowCallback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mCallback?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The callback runs before super here but after super on attach, so in both cases the view
        // is still attached.
        mCallback?.onDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    interface UiShowCallback {
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
    }
}

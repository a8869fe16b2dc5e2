/*
 * Reports the pip card's visibility to a callback around a height animation. The first report
 * comes at the start with the current value and false. The second comes at the end with the
 * opposite of the constructor's visibility and true, but only if the animation was not cancelled.
 * A gone card is shown for the run, and hiding it afterwards is left to the callback.
 */
package com.valdetra.launcher.style

import android.animation.Animator
import android.view.View

class MediaCardHeightAnimatorListener internal constructor(
    private val visibility: Int,
    private val callback: (Int, Boolean) -> Unit,
    private val main: StyleMain
) : Animator.AnimatorListener {

    var isCancel = false

    override fun onAnimationStart(animation: Animator) {
        // The first report passes the card's current visibility with false; final values come with
        // true.
        callback(main.pipCard!!.visibility, false)
        if (visibility == View.GONE) {
            main.pipCard?.visibility = View.VISIBLE
        }
    }

    // A cancelled animation does not report its final visibility.
    override fun onAnimationEnd(animation: Animator) {
        if (isCancel) return
        if (visibility == View.VISIBLE) {
            callback(View.GONE, true)
        } else {
            callback(View.VISIBLE, true)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // Set before onAnimationEnd runs, so the final report is skipped.
        isCancel = true
    }

    override fun onAnimationRepeat(animation: Animator) {}
}

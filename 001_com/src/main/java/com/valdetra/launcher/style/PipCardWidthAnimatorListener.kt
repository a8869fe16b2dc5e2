/*
 * Shows or hides StyleMain's pip card around a width animation so the card stays on screen for the
 * whole run. A gone card becomes visible before the first frame, and a visible card is set gone
 * only after the last frame.
 */
package com.valdetra.launcher.style

import android.animation.Animator
import android.view.View

/**
 * The visibility is the card's state before the animation; at the end the card is reported with
 * the opposite value.
 */
class PipCardWidthAnimatorListener internal constructor(
    private val visibility: Int,
    private val main: StyleMain,
    private val callback: (Int) -> Unit
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // A gone card is made visible at the start so that the animation is seen.
        if (visibility == View.GONE) {
            main.pipCard?.visibility = View.VISIBLE
        }
    }

    // Reports the card's visibility after the animation has run.
    override fun onAnimationEnd(animation: Animator) {
        // If the card was VISIBLE before, it is set GONE here and GONE is reported. If it was GONE
        // before, it was already shown at the start, so only VISIBLE is reported.
        if (visibility == View.VISIBLE) {
            main.pipCard?.visibility = View.GONE
            callback(View.GONE)
        } else {
            callback(View.VISIBLE)
        }
    }

    /**
     * A cancelled animation still calls onAnimationEnd, which reports the opposite visibility.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

/*
 * A base fragment that keeps one CardFragment per media type and can switch back to the card
 * registered for its current type.
 */
package com.valdetra.launcher.style

import android.util.SparseArray
import com.valdetra.launcher.R
import com.valdetra.launcher.base.ExpandModel
import syu.base.BaseFragment

abstract class ExpandFragment : BaseFragment, ExpandModel {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Keyed by media type. Subclasses fill it, since nothing here adds entries.
     */
    val mCards = SparseArray<CardFragment>()

    override fun cardFragment(): CardFragment? {
        // Returns null when no card is registered for the current type.
        return mCards.get(getMediaType(), null)
    }

    private var mediaType = 0
    open fun getMediaType() = mediaType
    open fun setMediaType(mediaType: Int) { this.mediaType = mediaType }

    override fun close() {
        // Does nothing when cardFragment() is null. Otherwise it swaps to the card with a fade.
        cardFragment()?.let { cardFragment ->
            startFragmentWithAnimator(
                this, cardFragment, R.anim.fade_enter, R.anim.fade_exit
            )
        }
    }

}

/*
 * Hosts a media widget card and a pip card: it resizes them with value animations and swaps the
 * media widget child fragment to match the current app id. While resumed, the fragment observes
 * StyleModel.pipWindowShowing, which resizes mediaCard's height and then updates child fragments,
 * and pipWindowIsExpand, which resizes pipCard's width. Changes to mainModel.appId or the
 * Bluetooth connection state schedule checkRunner, which waits until the fragment is resumed and
 * then lets fixFragment install the widget that checkCardFragment picks. The height and pip-width
 * animations share animatorSet, so starting either one cancels the other.
 */
package com.valdetra.launcher.style

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.base.CardModel
import com.valdetra.launcher.base.ExpandModel
import com.valdetra.launcher.style.media.StyleBtMusicWidget
import com.valdetra.launcher.style.media.StyleMediaWidget
import com.valdetra.launcher.style.media.StyleMusicWidget
import com.valdetra.launcher.style.media.StyleOnlineWidget
import com.valdetra.launcher.style.media.StyleRadioWidget
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.manger.module.main.MainModel

import syu.base.BaseFragment
import syu.base.PipWindow

class StyleMain : BaseFragment(R.layout.auto_style_host_main_01) {
    var pipCard: CardView? = null
    private var mediaCard: CardView? = null
    /**
     * Resolved lazily on first use from the provider exposed by LauncherApplication.me, not from
     * this fragment's own scope.
     */
    val mainModel: MainModel by lazy {
        LauncherApplication.me.getViewModelProvider()[MainModel::class.java]
    }
    private val bluetoothModel: BluetoothModel by lazy {
        LauncherApplication.me.getViewModelProvider()[BluetoothModel::class.java]
    }

    /**
     * Reposts itself every 200 ms until the fragment is resumed, then runs fixFragment. Removing
     * its pending callback before each post keeps at most one copy of it queued on mH.
     */
    val checkRunner = object : Runnable {
        override fun run() {
            if (isResumed) {
                fixFragment()
            } else {
                mH?.removeCallbacks(this)
                mH?.postDelayed(this, 200)
            }
        }
    }
    private val mObserver = object : Observer<Boolean> {
        var last = false
        override fun onChanged(pipShowing: Boolean) {
            // Example: pipShowing true passes GONE, so the media card shrinks from
            // widget+space+pip height to widget height. false makes it grow back. With force true,
            // the PipWindow in R.id.pip_content gets onHideWindow for GONE and onShowWindow
            // otherwise.
            animateMediaCardHeight(if (pipShowing) View.GONE else View.VISIBLE) { vis, force ->
                if (force) {
                    val fragment: PipWindow? =
                        childFragmentManager.findFragmentById(R.id.pip_content) as? PipWindow
                    fragment?.apply {
                        if (vis == View.GONE) onHideWindow() else onShowWindow()
                    }
                } else {
                    // Any PipWindow child is stored on mLauncherModel. Visible children are
                    // expanded when the pip is not showing and closed when it is. Hidden children
                    // are left untouched.
                    childFragmentManager.fragments.forEach { child ->
                        if (child is PipWindow) {
                            LauncherApplication.me.mLauncherModel.pipWindow = child
                        }
                        if (!child.isHidden) {
                            if (!pipShowing && child is CardModel) {
                                child.expand()
                            } else if (pipShowing && child is ExpandModel) {
                                child.close()
                            }
                        }
                    }
                }
            }
            last = pipShowing
        }
    }
    /**
     * true animates pipCard from the x620 width to the x1230 width, and false does the reverse. It
     * uses its own AnimatorSet, so animatorSet cancellations do not stop it.
     */
    private val mPipExpandObserver = Observer<Boolean> {
        val set = AnimatorSet()
        val w1 = resources.getDimension(if (it) R.dimen.x620 else R.dimen.x1230)
        val w2 = resources.getDimension(if (it) R.dimen.x1230 else R.dimen.x620)
        val anima = ValueAnimator.ofFloat(w1, w2)
        // Skips the animation when the card already has the target width.
        if (pipCard?.width == w2.toInt()) return@Observer
        anima.addUpdateListener { animation ->
            val lp = pipCard!!.layoutParams
            lp.width = (animation.animatedValue as Float).toInt()
            (pipCard?.parent as? ViewGroup)?.updateViewLayout(pipCard!!, lp)
            Log.i("PipExpand", "value:$animation")
        }
        set.play(anima)
        // With factor 10 the curve is 1-(1-t)^20, so about 88% of the change is done after the
        // first 10% of the 320 ms.
        set.interpolator = DecelerateInterpolator(10f)
        set.duration = 320
        set.start()
    }

    /**
     * Does nothing while a Bluetooth call is active. Otherwise it replaces R.id.media_widget with
     * the widget for the current app id, but only when the slot is empty or holds a CardFragment.
     */
    private fun fixFragment() {
        // The == true check treats a null call state as not calling.
        if (bluetoothModel.isCalling().value == true) {
            return
        }
        val found = currentShowFragment(null, childFragmentManager, R.id.media_widget)
        val fragment = checkCardFragment()
        // 如果当前没有显示音源，则尝试恢复音源
        if (found == null || found is CardFragment) {
            replayContent(
                R.id.media_widget,
                fragment,
                R.anim.fade_enter,
                R.anim.fade_exit
            )
        }
    }

    private var animatorSet: AnimatorSet? = null
    /**
     * Returns without invoking call when mediaCard is not bound.
     */
    private fun animateMediaCardHeight(vis: Int, call: (vis: Int, force: Boolean) -> Unit) {
        if (mediaCard == null) return
        // Cancels any running height or pip-width animation first, so two animators never write
        // the card's layoutParams at once.
        animatorSet?.apply { cancel() }
        animatorSet = null
        animatorSet = AnimatorSet()
        var h1 = resources.getDimension(R.dimen.auto_style_host_widget_height)
        val r = resources.getDimension(R.dimen.auto_style_host_space_min)
        val pip = resources.getDimension(R.dimen.auto_style_host_pip_height)
        var h2 = h1 + r + pip
        val showing = vis == View.VISIBLE
        // animate from h1 to h2; when the pip is not visible the card shrinks back to the widget height
        if (!showing) {
            // The also idiom swaps the two values: h2 takes the old h1 and h1 takes the old h2.
            h2 = h1.also {
                h1 = h2
            }
        }
        // When the card is already at its target height, nothing animates. The callback gets
        // pipCard's current visibility with force false, which sends the observer straight to
        // updating children.
        if (mediaCard!!.height == h2.toInt()) {
            call(pipCard!!.visibility, false)
            return
        }
        val anima = ValueAnimator.ofFloat(h1, h2)
        anima.addUpdateListener { animation ->
            val lp = mediaCard!!.layoutParams
            lp.height = (animation.animatedValue as Float).toInt()
            (mediaCard?.parent as? ViewGroup)?.updateViewLayout(mediaCard!!, lp)
        }
        animatorSet?.play(anima)
        animatorSet?.addListener(
            MediaCardHeightAnimatorListener(vis, call, this)
        )
        // Uses factor 2 when the start height is positive; a zero start uses the default factor of
        // 1.
        animatorSet?.interpolator = if (h1 > 0) DecelerateInterpolator(2f) else DecelerateInterpolator()
        animatorSet?.duration = 500
        animatorSet?.start()
    }

    /**
     * Shares animatorSet with animateMediaCardHeight, so starting one cancels the other's running
     * animation.
     */
    fun animatePipCardWidth(call: (vis: Int) -> Unit) {
        // The direction depends only on pipCard's visibility at call time: a visible card goes
        // from full pip width to 0, and any other card goes from 0 to full width.
        if (pipCard == null) return
        animatorSet?.apply { cancel() }
        animatorSet = AnimatorSet()
        var w1 = resources.getDimension(R.dimen.auto_style_host_pip_width)
        var w2 = 0f
        val vis = pipCard!!.visibility
        // a visible pip collapses to zero width, a hidden one grows to the full pip width
        if (vis != View.VISIBLE) {
            w2 = w1.also {
                w1 = w2
            }
        }
        val anima = ValueAnimator.ofFloat(w1, w2)
        anima.addUpdateListener { animation ->
            val lp = pipCard!!.layoutParams
            lp.width = (animation.animatedValue as Float).toInt()
            (pipCard?.parent as? ViewGroup)?.updateViewLayout(pipCard!!, lp)
        }
        animatorSet?.play(anima)
        animatorSet?.addListener(
            PipCardWidthAnimatorListener(vis, this, call)
        )
        // Factor 2 applies when collapsing from full width, factor 1 when growing from zero.
        animatorSet?.interpolator = if (w1 > 0) DecelerateInterpolator(2f) else DecelerateInterpolator()
        animatorSet?.duration = 500
        animatorSet?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pipCard = view.findViewById(R.id.pip_app_card)
        mediaCard = view.findViewById(R.id.media_card)
        // Each emission removes the pending checkRunner and reposts it 100 ms later, so a burst of
        // appId or connection changes leads to a single fixFragment.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            mainModel.appId.observe(viewLifecycleOwner) {
                mH?.removeCallbacks(checkRunner)
                mH?.postDelayed(checkRunner, 100)
            }
            bluetoothModel.isConnected().observe(viewLifecycleOwner) {
                mH?.removeCallbacks(checkRunner)
                mH?.postDelayed(checkRunner, 100)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // removeObservers drops every pipWindowShowing observer tied to the view owner.
            // pipWindowIsExpand is not touched here.
            StyleModel.pipWindowShowing.removeObservers(viewLifecycleOwner)
        } else if (isResumed) {
            StyleModel.pipWindowShowing.observe(viewLifecycleOwner, mObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        StyleModel.pipWindowShowing.observe(viewLifecycleOwner, mObserver)
        StyleModel.pipWindowIsExpand.observe(viewLifecycleOwner, mPipExpandObserver)
    }

    override fun onPause() {
        StyleModel.pipWindowShowing.removeObservers(viewLifecycleOwner)
        // Removes every observer of both LiveData objects registered under the view owner.
        StyleModel.pipWindowIsExpand.removeObservers(viewLifecycleOwner)
        super.onPause()
    }

    /**
     * Each widget is created once per StyleMain, so checkCardFragment returns the same fragment
     * object every time its app id comes back.
     */
    private val mediaWidget = StyleMediaWidget()
    private val musicWidget = StyleMusicWidget()
    private val radioWidget = StyleRadioWidget()
    private val btavWidget = StyleBtMusicWidget()
    private val onlineWidget = StyleOnlineWidget()
    private fun checkCardFragment(): CardFragment {
        // Maps 7, 1, 3 and 10 to the online, radio, Bluetooth and media widgets. Any other id,
        // including null, gives musicWidget.
        return when (mainModel.appId.value) {
            7 -> onlineWidget
            1 -> radioWidget
            3 -> btavWidget
            10 -> mediaWidget
            else -> {
                musicWidget
            }
        }
    }
}

/*
 * Switches fragments inside a container, either by replace with a back stack entry, by hide and
 * show, or with shared element transitions. It also passes string signals through FragmentManager
 * fragment results. Each switch method first asks currentShowFragment for the visible fragment in
 * the target container and returns early if that is already the target. Messages all use the fixed
 * request key "Intent", with the message as a bundle key.
 */
package syu.base

import android.app.Activity
import android.os.Handler
import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valdetra.utils.Utils
import syu.reflex.ReflexField

open class BaseFragment : Fragment {
    constructor()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Read lazily by reflection from the Activity field "mHandler" of the host activity, so first
     * access must happen while the fragment is attached, because requireActivity throws otherwise.
     */
    @get:JvmName("mH")
    val mH: Handler by lazy {
        // 如果该Handler是activity中的mHandler,则使用该方法得到的才是该fragment依附的activity的handler
        ReflexField<Handler>(Activity::class.java, "mHandler").getFieldValue(requireActivity()) as Handler
    }

    fun getMH(): Handler? = mH

    open fun onBackPressed() = false

    fun currentShowFragment(
        fragment: Fragment? = null,
        fragmentManager: FragmentManager? = fragment?.parentFragmentManager,
        id: Int? = fragment?.id
    ): Fragment? {
        var result: Fragment? = null
        try {
            // first throws when nothing matches, such as an empty container or one where every
            // fragment is hidden; the catch turns that into a null result.
            fragmentManager?.fragments?.first {
                it.id == id && !it.isHidden
            }?.let {
                result = it
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun replaceContent(id: Int, fragment: Fragment, enterAn: Int = 0, exitAnim: Int = 0) {
        val currentFragment = currentShowFragment(
            null,
            childFragmentManager, id
        )
        Log.e("Home", " =====>>   $fragment  $currentFragment ")
        // Replace removes whatever is in the container, and the back stack entry lets back
        // navigation restore it.
        if (currentFragment == fragment) return
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAn, exitAnim) // 添加动画
            .replace(id, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun replayContent(id: Int, fragment: Fragment, enterAn: Int = 0, exitAnim: Int = 0) {
        val currentFragment = currentShowFragment(
            null,
            childFragmentManager, id
        )
        Log.e("Home", " =====>>   $fragment  $currentFragment ")
        if (currentFragment == fragment) return
        // Keeps fragments alive by hiding the current one, adding the target only on first use and
        // showing it later; no back stack entry is recorded.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAn, exitAnim) // 添加动画
            .apply {
                currentFragment?.let {
                    this.hide(currentFragment)
                }
                if (!fragment.isAdded) {
                    this.add(id, fragment)
                } else {
                    this.show(fragment)
                }
            }
            .setReorderingAllowed(true)
            .commit()
    }

    fun sendMessage(fragmentManager: FragmentManager, msg: String) {
        // The message becomes a bundle key with an empty value, so listeners match on key presence
        // only.
        fragmentManager.setFragmentResult("Intent", bundleOf(msg to ""))
    }

    fun setFragmentManagerObserver(
        manager: FragmentManager,
        msg: String,
        callback: () -> Unit
    ) {
        // Results arrive only while this fragment is at least started, and FragmentManager keeps
        // one listener per request key, so a later call with any msg replaces the earlier listener
        // on that manager.
        manager.setFragmentResultListener("Intent", this) { _, bundle ->
            if (bundle.containsKey(msg)) {
                callback()
            }
        }
    }

    fun startFragmentWithAnimator(
        from: Fragment,
        to: Fragment,
        enterAn: Int = 0,
        exitAnim: Int = 0
    ) {
        val currentFragment = currentShowFragment(from)
        Utils.methodStrack("=======>>>> startFragmentWithAnimator")
        Log.e(
            "Home",
            " =====>>   from: $from  to: $to -- ${to.isAdded} curr: $currentFragment"
        )
        if (currentFragment == to) return
        // Uses the parent manager of from and the container id of from, so the target joins the
        // same container as from.
        val fragmentTransaction = from.parentFragmentManager.beginTransaction()
            .setCustomAnimations(enterAn, exitAnim) // 添加动画
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment)
        }
        if (!to.isAdded) {
            try {
                fragmentTransaction.add(from.id, to)
            } catch (e: Exception) {
            }
        }
        fragmentTransaction.show(to)
            .setReorderingAllowed(true)
            .addToBackStack(null)
            .commit()
    }

    fun startFragmentWithChangeTransform(
        from: Fragment,
        to: Fragment,
        exitViews: Map<String, View>? = null
    ) {
        // Uses ChangeTransform plus ChangeBounds for both shared element directions, and Fade for
        // the exit of from and the enter of to.
        startFragmentWithImageTransform(
            from,
            to,
            TransitionSet().addTransition(ChangeTransform()).addTransition(ChangeBounds()),
            Fade(),
            TransitionSet().addTransition(ChangeTransform()).addTransition(ChangeBounds()),
            Fade(),
            exitViews
        )
    }

    fun startFragmentWithImageTransform(
        from: Fragment,
        to: Fragment,
        sharedElementReturnTransition: Any? = null,
        exitTransition: Any? = null,
        sharedElementEnterTransition: Any? = null,
        enterTransition: Any? = null,
        exitViews: Map<String, View>? = null
    ) {
        val currentFragment = currentShowFragment(from)
        if (currentFragment == to) return

        from.sharedElementReturnTransition = sharedElementReturnTransition
        from.exitTransition = exitTransition
        to.sharedElementEnterTransition = sharedElementEnterTransition
        to.enterTransition = enterTransition
        // Shared element names reach the target under "transNames", replacing any arguments it
        // already had.
        if (exitViews != null) {
            to.arguments = bundleOf("transNames" to ArrayList(exitViews.keys))
        }
        val fragmentTransaction = from.parentFragmentManager
            .beginTransaction()
            .apply {
                exitViews?.forEach {
                    val name = it.key
                    this.addSharedElement(it.value, name)
                }
                currentFragment?.let {
                    this.hide(currentFragment)
                }
                if (!to.isAdded) {
                    this.add(from.id, to)
                }
                this.show(to)
            }

        // Reordering is allowed so the hide, add and show steps run as one optimized transaction,
        // which shared element transitions rely on.
        fragmentTransaction.setReorderingAllowed(true)
            .commit()
    }
}

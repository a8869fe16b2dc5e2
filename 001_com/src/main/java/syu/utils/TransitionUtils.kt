/*
 * Switches between sibling fragments that share one container by hiding the current fragment and
 * showing the target in a single FragmentManager transaction. Only the fragment being started is
 * added, and only if it is not already attached. One path uses custom animations and adds a
 * back-stack entry; the other sets shared-element and enter/exit transitions first and then
 * commits without one.
 */
package syu.utils

import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object TransitionUtils {
    // 获取当前页面的fragment，找不到时返回null
    fun currentShowFragment(fragment: Fragment? = null,
                            fragmentManager: FragmentManager? = fragment?.parentFragmentManager,
                            id: Int? = fragment?.id): Fragment? = try {
        // first throws when nothing matches, and always when id is null, so the catch turns "not
        // found" into null; a null manager yields null directly.
        fragmentManager?.fragments?.first { if (id == null) false else it.id == id && !it.isHidden }
    } catch (e: Exception) {
        null
    }

    /**
     * # 自定义动画进入和退出
     * @param enterAn 进入之后绘制的动画 进入到退出的动画
     * @param exitAnim 退出之后绘制的动画
     */
    fun startFragmentWithAnimator(from: Fragment, to: Fragment, enterAn:Int,exitAnim:Int) {
        Log.e("Home"," startFragmentWithAnimator from: "+from +"  --- to : "+to)
        // setCustomAnimations only affects operations added after it, so it must come before hide
        // and show.
        val transaction = from.parentFragmentManager.beginTransaction().setCustomAnimations(enterAn, exitAnim)
        transaction.hide(from)
        // Guards against adding the same fragment twice; it goes into the container identified by
        // from's id.
        if (!to.isAdded) {
            transaction.add(from.id, to)
        }
        transaction.show(to)
        // The back-stack entry lets back navigation undo the hide/show pair.
        transaction.setReorderingAllowed(true).addToBackStack(null).commit()
    }

    /**
     * # fragment之间跳转时共享元素的变换动画
     * @param from 来源 通常是退出时候的fragment
     * @param to 跳转的fragment
     * @param exitViews 共享元素view，key为对应的transitionName
     */
    fun startFragmentWithChangeTransform(from: Fragment, to: Fragment, exitViews: Map<String, View>? = null) {
        // The same ChangeTransform plus ChangeBounds set is built for both shared-element
        // directions, and Fade for plain exit and enter.
        startFragmentWithImageTransform(
            from, to, TransitionSet().addTransition(ChangeTransform()).addTransition(ChangeBounds()),
            Fade(),
            TransitionSet().addTransition(ChangeTransform()).addTransition(ChangeBounds()),
            Fade(),
            exitViews
        )
    }

    /**
     * # 跳转并且实现view动画
     * @param from 来源 通常是退出时候的fragment
     * @param to 跳转的fragment
     * @param sharedElementReturnTransition 返回时触发的
     * @param exitTransition 退出时触发的
     * @param sharedElementEnterTransition 进入时共享元素的动画
     * @param enterTransition 进入时触发
     * @param exitViews 共享元素view，key为对应的transitionName，会以"transNames"写入to的arguments
     */
    fun startFragmentWithImageTransform(
        from: Fragment,
        to: Fragment,
        sharedElementReturnTransition: Any? = null,
        exitTransition: Any? = null,
        sharedElementEnterTransition: Any? = null,
        enterTransition: Any? = null,
        exitViews: Map<String, View>? = null
    ) {
        // Transitions are assigned before the transaction is built so they take effect when it
        // commits.
        from.sharedElementReturnTransition = sharedElementReturnTransition
        from.exitTransition = exitTransition
        to.sharedElementEnterTransition = sharedElementEnterTransition
        to.enterTransition = enterTransition
        // Replaces any existing arguments of to with just the list of transition names.
        exitViews?.run { to.arguments = bundleOf("transNames" to keys.map { it }) }
        val transaction = from.parentFragmentManager.beginTransaction()
        exitViews?.forEach {
            // Each key is the transition name the view maps to in the target fragment.
            transaction.addSharedElement(it.value, it.key)
        }
        transaction.hide(from)
        if (!to.isAdded) {
            transaction.add(from.id, to)
        }
        transaction.show(to)
        // Unlike startFragmentWithAnimator, no back-stack entry is added here.
        transaction.setReorderingAllowed(true).commit()
    }
}

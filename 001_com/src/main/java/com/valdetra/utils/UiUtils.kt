/*
 * Replaces the fragment in a container inside a back-stacked, reordering-allowed transaction, and
 * registers each passed view that has a transition name as a shared element.
 */
package com.valdetra.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object UiUtils {
    fun replaceFragment(
        manager: FragmentManager,
        containerViewId: Int,
        fragment: Fragment,
        vararg sharedViews: View
    ) {
        val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
        sharedViews.mapNotNull { view ->
            ViewCompat.getTransitionName(view)?.let {
                fragmentTransaction.addSharedElement(view, it)
            }
        }
        // Commits even after state is saved, so the change can be lost on restore.
        fragmentTransaction
            .addToBackStack(null)
            .replace(containerViewId, fragment)
            .setReorderingAllowed(true)
            .commitAllowingStateLoss()
    }
}

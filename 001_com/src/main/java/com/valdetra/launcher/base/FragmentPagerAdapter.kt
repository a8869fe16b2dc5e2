/*
 * Feeds a fixed, caller-supplied fragment list to a ViewPager2, returning the list's own instances
 * instead of building new ones.
 */
package com.valdetra.launcher.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPagerAdapter(
    private val mFragments: List<Fragment>,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return mFragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * An index outside the list, such as -1 or the list size, yields null rather than throwing.
     */
    fun getFragment(index: Int): Fragment? {
        return if (index in mFragments.indices) mFragments[index] else null
    }
}

package com.valdetra.launcher.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valdetra.launcher.R
import com.valdetra.launcher.apps.ApplicationsCenter

import syu.base.BaseFragment

class Host : BaseFragment(R.layout.auto_host) {

    /**
     * Page order matters: index 1 is the launcher page shown first.
     */
    val mFragments =
        mutableListOf(Fragment(R.layout.one_negative_screen),
            Fragment(R.layout.car_launcher_01)
            , ApplicationsCenter()
        )

    /**
     * Hands out the same fragment instances held in mFragments rather than creating new ones; they
     * live in the host fragment's own fragment manager, so a recreated view finds them there.
     */
    class PagerAdapter(
        val mFragments: List<Fragment>,
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }
    }

    var viewPage: ViewPager2? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPage = view.findViewById(R.id.viewpage)
        viewPage?.adapter = PagerAdapter(mFragments, this)
        // Opens on the middle page without animation, leaving the negative screen to the left.
        viewPage?.setCurrentItem(1, false)
    }
}

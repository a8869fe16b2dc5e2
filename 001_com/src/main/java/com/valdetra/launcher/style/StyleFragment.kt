/*
 * Base fragment whose view teardown first hands the fragment's view, when one exists, to the skin
 * core's onFragmentDestroyed and only then runs the superclass onDestroyView.
 */
package com.valdetra.launcher.style

import android.view.View
import qin.skin.SkinCore
import syu.base.BaseFragment

open class StyleFragment : BaseFragment {
    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onDestroyView() {
        view?.let {
            SkinCore.skinCore().onFragmentDestroyed(it)
        }
        super.onDestroyView()
    }
}

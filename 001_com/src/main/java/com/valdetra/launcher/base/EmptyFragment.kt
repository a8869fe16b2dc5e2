/*
 * A BaseFragment with no content, shared through the companion instance me.
 */
package com.valdetra.launcher.base

import syu.base.BaseFragment

class EmptyFragment: BaseFragment() {
    companion object {
        val me = EmptyFragment()
    }
}

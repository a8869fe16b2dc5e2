/*
 * Declares a fragment that adds no members to BaseFragment.
 */
package com.valdetra.launcher.bt

import syu.base.BaseFragment

class Dialler : BaseFragment() {

}

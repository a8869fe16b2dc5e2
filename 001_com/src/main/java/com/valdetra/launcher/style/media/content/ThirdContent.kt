/*
 * An empty fragment that adds nothing to BaseFragment.
 */
package com.valdetra.launcher.style.media.content

import syu.base.BaseFragment

class ThirdContent: BaseFragment() {

}

package com.valdetra.launcher.style.media

import com.valdetra.launcher.R
import syu.base.BaseFragment

/**
 * StyleInfo's compass page: its layout holds StyleCompass in a container, where StyleSettings
 * takes its place and hands it back.
 */
class StyleContainer : BaseFragment(R.layout.auto_style_host_container)

package com.valdetra.host

import android.widget.ViewAnimator
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Host part: Robolectric's own ViewAnimator shadow keeps the shown child apart from the field that
 * ViewSwitcher.getNextView reads, so an ImageSwitcher would fill the child it shows. This shadow
 * lets the framework's ViewAnimator run as on a device.
 */
@Implements(ViewAnimator::class)
class ViewAnimatorShadow : ShadowViewGroup()

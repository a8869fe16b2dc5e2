/*
 * Replaces LauncherActivityInfo.getLabel under Robolectric with the activity's unsafe label, read
 * through the application's package manager. A test therefore reads back the label it installed
 * instead of a trimmed one.
 */
package com.valdetra.host

import android.content.pm.LauncherActivityInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Host part: SDK 35 trims a launcher label of the characters its font can't draw, and the sandbox
 * has no glyphs, so every label would turn into the package name. The device shows the label.
 */
@Implements(LauncherActivityInfo::class)
class LauncherActivityInfoShadow {
    @RealObject
    private lateinit var real: LauncherActivityInfo

    @Implementation
    fun getLabel(): CharSequence = real.activityInfo.loadUnsafeLabel(RuntimeEnvironment.getApplication().packageManager)
}

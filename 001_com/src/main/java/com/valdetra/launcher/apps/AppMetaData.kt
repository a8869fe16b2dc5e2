/*
 * Carries a launchable activity's label and icon together with optional click, long-click and
 * picture-in-picture launch actions. The constructor values are copied into read-only m-prefixed
 * fields.
 */
package com.valdetra.launcher.apps

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import java.util.function.Consumer
import syu.base.PipWindow

/**
 * One launchable activity as the app lists show it. Two entries are the same app when their
 * components are equal.
 */
class AppMetaData(
    title: String,
    val componentName: ComponentName,
    icon: Drawable,
    onClickListener: Consumer<View>? = null,
    val onLongClickListener: Consumer<Context>? = null,
    consumerWindow: Consumer<PipWindow>? = null,
    systemApp: Boolean = false,
    val isCustomIcon: Boolean = false
) {
    val mDisplayName: String = title
    val mIcon: Drawable = icon
    val mLaunchCallback: Consumer<View>? = onClickListener
    val mPipLaunchCallback: Consumer<PipWindow>? = consumerWindow
    val isSystemApp: Boolean = systemApp

    /**
     * Title, icon, callbacks and flags take no part in equality, so a set or map of these entries
     * keeps one entry per component even when the labels differ.
     */
    override fun equals(other: Any?): Boolean = other is AppMetaData && other.componentName == componentName

    override fun hashCode(): Int = componentName.hashCode()
}

/*
 * Wraps a component-to-app map from one scan. The list property builds a new ArrayList on every
 * read, so callers may change that list freely.
 */
package com.valdetra.launcher.apps

import android.content.ComponentName

/**
 * The launchable activities found in one scan, keyed by component.
 */
class LaunchAppInfo(private val launchables: Map<ComponentName, AppMetaData>) {

    val isEmpty: Boolean
        get() = launchables.isEmpty()

    val launchableComponentsList: List<AppMetaData>
        get() = ArrayList(launchables.values)

    fun getAppMetaData(componentName: ComponentName): AppMetaData? = launchables[componentName]
}

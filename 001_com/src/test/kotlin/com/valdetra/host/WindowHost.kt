/*
 * Lets views that need a window system work under Robolectric. createSurfaces walks a view tree
 * depth first and tells every SurfaceView's holder callbacks that a surface exists.
 * associateWithDisplay uses reflection to mark an activity's base context as an activity context.
 */
package com.valdetra.host

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Host side (the window system): Robolectric gives a SurfaceView no surface. This creates one for
 * each SurfaceView under root, as the compositor does once the view is shown in a window.
 */
fun createSurfaces(root: View) {
    if (root is SurfaceView) {
        val holder = shadowOf(root).fakeSurfaceHolder
        // Iterates over a copy, so a callback that adds or removes callbacks doesn't disturb the
        // loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    }
    if (root is ViewGroup) (0 until root.childCount).forEach { createSurfaces(root.getChildAt(it)) }
}

/** Host side: on a device an activity's context is a visual one that knows its display; Robolectric's is not. */
fun associateWithDisplay(activity: Activity) {
    val base = activity.baseContext
    ReflectionHelpers.setField(base, "mContextType", ReflectionHelpers.getStaticField<Int>(base.javaClass, "CONTEXT_TYPE_ACTIVITY"))
}

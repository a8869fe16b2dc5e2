/*
 * Extension helpers on Activity and Fragment look up a view by id and set a checked-change
 * listener, checked state, image or text on it. Each helper uses a safe call, so an id with no
 * matching view does nothing. The Activity helpers search the activity's content, and the Fragment
 * helpers search requireView(). The file-level JvmName fixes the class name that Java callers use.
 */
@file:JvmName("ViewUtilsKt")

package com.valdetra.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Activity.setCheckBox(
    @IdRes vid: Int,
    listener: CompoundButton.OnCheckedChangeListener
) {
    // The type argument acts as a cast, so an id that names a view of another type throws
    // ClassCastException instead of being skipped.
    this.findViewById<CheckBox>(vid)?.setOnCheckedChangeListener(listener)
}

fun Activity.setImageView(
    @IdRes vid: Int,
    @DrawableRes drawableId: Int
) {
    this.findViewById<ImageView>(vid)?.setImageResource(drawableId)
}

fun Activity.setImageView(
    @IdRes vid: Int,
    bitmap: Bitmap?
) {
    this.findViewById<ImageView>(vid)?.setImageBitmap(bitmap)
}

fun Activity.setImageView(
    @IdRes vid: Int,
    drawable: Drawable?
) {
    this.findViewById<ImageView>(vid)?.setImageDrawable(drawable)
}

fun Activity.setTextView(
    @IdRes vid: Int,
    @StringRes stringRes: Int
) {
    this.findViewById<TextView>(vid)?.setText(stringRes)
}

fun Activity.setTextView(
    @IdRes vid: Int,
    string: String?
) {
    this.findViewById<TextView>(vid)?.text = string
}

fun Activity.setCheckBox(
    @IdRes vid: Int,
    isChecked: Boolean
) {
    this.findViewById<CheckBox>(vid)?.isChecked = isChecked
}

fun Fragment.setTextView(
    @IdRes vid: Int,
    @StringRes stringRes: Int
) {
    // requireView throws IllegalStateException when the fragment has no view yet or its view has
    // been destroyed.
    this.requireView().findViewById<TextView>(vid)?.setText(stringRes)
}

fun Fragment.setImageView(
    @IdRes vid: Int,
    @DrawableRes drawableId: Int
) {
    this.requireView().findViewById<ImageView>(vid)?.setImageResource(drawableId)
}

fun Fragment.setTextView(
    @IdRes vid: Int,
    text: String?
) {
    this.requireView().findViewById<TextView>(vid)?.text = text
}

fun Fragment.setImageView(
    @IdRes vid: Int,
    bitmap: Bitmap?
) {
    this.requireView().findViewById<ImageView>(vid)?.setImageBitmap(bitmap)
}

fun Fragment.setImageView(
    @IdRes vid: Int,
    drawable: Drawable?
) {
    this.requireView().findViewById<ImageView>(vid)?.setImageDrawable(drawable)
}

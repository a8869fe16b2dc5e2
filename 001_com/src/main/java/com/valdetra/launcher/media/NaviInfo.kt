/*
 * Holds text fields and a drawable read from a posted Notification, plus helpers that read
 * notification extras and walk inflated view trees. Subclasses override parse to fill crossing,
 * location, mileage, time, arrival, message and routeSign, and the base parse does nothing.
 * findMessage and findDrawable recurse depth-first through child views, and both write ImageView
 * drawables to PNG files through saveImage. Equality looks only at naviApp, crossing, location and
 * message, so instances that differ only in time, mileage or arrival compare equal.
 */
package com.valdetra.launcher.media

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valdetra.utils.BitmapUtils
import java.io.FileOutputStream
import java.io.IOException

open class NaviInfo {
    var crossing: String = ""
    var location: String = ""

    var mileage: String = ""
    var time: String = ""
    var arrival: String = ""
    var message: String = ""

    val naviApp: MediaApp = MediaApp()

    var routeSign: Drawable? = null
    var routeType: Int = -1

    var index = 0

    open fun parse(context: Context, notification: Notification) {}

    override fun equals(other: Any?): Boolean {
        return if (other is NaviInfo) {
            return this.naviApp == other.naviApp
                    && other.crossing == crossing
                    && other.location == location
                    && other.message == message
        } else {
            // other is not a NaviInfo here, so it cannot be this and the identity check in
            // Any.equals returns false.
            super.equals(other)
        }
    }

    /**
     * A diagnostic walk that logs every child at error level, recurses into nested groups, logs
     * TextView text and saves each non-null ImageView drawable under a file named after the view
     * id. It assigns no fields; YandexNaviInfo overrides it to fill them.
     */
    open fun findMessage(group: ViewGroup) {
        val count = group.childCount
        for (i in 0 until count) {
            val v = group.getChildAt(i)
            Log.e(MediaManager.TAG, " child id: ${v.id}  ${v.javaClass} -- $v ")

            if (v is ViewGroup) {
                findMessage(v)

            } else if (v is TextView) {
                Log.e(MediaManager.TAG, " TextView id: ${v.id}  text: ${v.text}")

            } else if (v is ImageView) {
                val drawable = v.drawable
                if (drawable != null) {
                    Log.e(
                        MediaManager.TAG,
                        " ------  drawable: ${v.id} -- $drawable info: ${drawable.intrinsicWidth} x ${drawable.intrinsicHeight}"
                    )
                    try {
                        // A failed write is only logged, so the walk continues over the remaining
                        // children.
                        saveImage(drawable, "/storage/emulated/0/image-${v.id}.png")
                    } catch (e: IOException) {
                        Log.e(MediaManager.TAG, " saveImage failed for ${v.id}", e)
                    }
                }
            }
        }
    }

    /**
     * The key defaults to the large-icon extra. Returns null when the key is missing or holds
     * null; otherwise the Icon is loaded synchronously with the given context.
     */
    fun drawableOf(context: Context, extras: Bundle, key: String = Notification.EXTRA_LARGE_ICON): Drawable? {
        return if (extras.containsKey(key)) {
            // The lookup below reads the requested key as an Icon.
            extras.getParcelable<Icon>(key)?.loadDrawable(context)
        } else {
            null
        }
    }

    /**
     * Returns def for a missing key, and Bundle also returns def when the key maps to null.
     * Present values go through toString, so styled text loses its spans.
     */
    fun charSequenceOf(extras: Bundle, key: String, def: String = ""): String = if (extras.keySet().contains(key)) {
        extras.getCharSequence(key, def).toString()
    } else {
        def
    }

    /**
     * Only values stored as String are returned; a key holding another type yields def.
     */
    fun stringOf(extras: Bundle, key: String, def: String = ""): String = if (extras.keySet().contains(key)) {
        extras.getString(key, def)
    } else {
        def
    }


    fun findString(group: ViewGroup): String? {
        val count = group.childCount
        for (i in 0 until count) {
            val v = group.getChildAt(i)
            Log.e(MediaManager.TAG, " child id: ${v.id}  text: $v ${v.javaClass}")

            if (v is ViewGroup) {
                val resultString = findString(v)
                if (resultString != null) {
                    return resultString
                }
            } else if (v is TextView) {
                Log.e(MediaManager.TAG, " TextView id: ${v.id}  text: ${v.text}")
            }
        }

        return ""
    }

    /**
     * Returns the first ImageView drawable larger than 90 pixels in both intrinsic dimensions,
     * searching nested groups before later siblings, or null if none qualifies.
     */
    fun findDrawable(group: ViewGroup): Drawable? {
        val count = group.childCount
        for (i in 0 until count) {
            val v = group.getChildAt(i)
            if (v is ViewGroup) {
                val drawable = findDrawable(v)
                if (drawable != null) {
                    return drawable
                }
            } else if (v is ImageView) {
                val drawable = v.drawable
                if (MediaManager.DEBUG) {
                    Log.e(
                        MediaManager.TAG,
                        " ------  updateMediaInfo ${v.id} -- drawable: $drawable info: ${drawable?.intrinsicWidth} x ${drawable?.intrinsicHeight}"
                    )
                }

                // Every drawable found is written out as a PNG before the size check, including
                // the ones that are not returned; a failed write is logged and the search goes on.
                drawable?.let {
                    try {
                        saveImage(it, "/storage/emulated/0/image-${v.id}.png")
                    } catch (e: IOException) {
                        Log.e(MediaManager.TAG, " saveImage failed for ${v.id}", e)
                    }
                }
                // Both sides must exceed 90: a 96x96 drawable is returned, while a 90x128 one, or
                // one reporting -1 for no intrinsic size, is skipped.
                if (drawable != null && drawable.intrinsicWidth > 90 && drawable.intrinsicHeight > 90) {
                    return drawable
                }
            }
        }
        return null
    }

    /**
     * Throws IOException when the file cannot be opened, which both callers catch. It converts the
     * drawable to a bitmap, writes a lossless PNG (the quality argument is ignored for PNG) and
     * recycles the bitmap after writing.
     */
    fun saveImage(drawable: Drawable, filepath: String) {
        val fos = FileOutputStream(filepath)
        fos.use {
            val image: Bitmap = BitmapUtils.drawable2Bitmap(drawable)
            image.compress(Bitmap.CompressFormat.PNG, 100, it)
            image.recycle()
        }
        fos.close()
    }

    /**
     * Includes time, mileage and arrival, which equals ignores, but leaves out routeSign,
     * routeType and index.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(NaviInfo::class.java.simpleName).append(" : ")
            .append(naviApp)
            .append(" crossing: ").append(crossing)
            .append(" location: ").append(location)
            .append(" message: ").append(message)
            .append("  time: ").append(time)
            .append(" mileage: ").append(mileage)
            .append(" arrival: ").append(arrival)


        return sb.toString()
    }

}

/*
 * Identifies a source app by package name, with its icon and title kept for display.
 */
package com.valdetra.launcher.media

import android.graphics.drawable.Drawable

import com.valdetra.utils.Utils

data class MediaApp(
    var packageName: String = "",
    var appIcon: Drawable? = null,
    var appTitle: String? = ""
) {

    /**
     * Two instances are equal when their package names match, whatever their icons or titles;
     * other types fall to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MediaApp) return Utils.equals(
            other.packageName,
            packageName
        )
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + (appIcon?.hashCode() ?: 0)
        result = 31 * result + (appTitle?.hashCode() ?: 0)
        return result
    }

    /**
     * Needs a non-empty package and a title that is neither null nor empty.
     */
    fun isValid() = packageName.isNotEmpty() && appTitle?.isNotEmpty() == true

    override fun toString(): String {
        return "MediaApp: $packageName,appTitle$appTitle, "
    }
}

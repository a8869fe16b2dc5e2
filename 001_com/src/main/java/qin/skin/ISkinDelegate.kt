/*
 * Declares lookups of drawables, colours, colour state lists, dimensions, pixel sizes and strings,
 * each keyed by a resource name and type plus an optional id that defaults to 0, and each
 * returning a nullable result.
 */
package qin.skin

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

interface ISkinDelegate {
    fun getDrawable(resName: String, resType:String, resid:Int = 0):Drawable?
    fun getColor(resName:String, resType:String, resid:Int = 0):Int?
    fun getColorStateList(resName:String, resType:String, resid:Int = 0):ColorStateList?
    fun getDimension(resName:String, resType:String, resid:Int = 0):Float?
    fun getDimensionPixelSize(resName:String, resType:String, resid:Int = 0):Int?
    fun getString(resName:String, resType:String, resid:Int = 0):String?
    fun getString(resName:String, resType:String, resid:Int = 0, def:String = ""):String?
}

package qin.skin

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

interface ISkinDelegate {
    /**
     * Each lookup may return null when the skin cannot supply the entry; id defaults to 0 when the
     * caller passes none.
     */
    fun getDrawable(entryName: String, entryType:String, id:Int = 0):Drawable?
    fun getColor(entryName:String, entryType:String, id:Int = 0):Int?
    fun getColorStateList(entryName:String, entryType:String, id:Int = 0):ColorStateList?
    fun getDimension(entryName:String, entryType:String, id:Int = 0):Float?
    fun getDimensionPixelSize(entryName:String, entryType:String, id:Int = 0):Int?
    fun getString(entryName:String, entryType:String, id:Int = 0):String?
    fun getString(entryName:String, entryType:String, id:Int = 0, def:String = ""):String?
}

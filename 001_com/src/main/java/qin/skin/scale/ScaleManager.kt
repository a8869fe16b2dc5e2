/*
 * Holds horizontal and vertical scale factors, both starting at 1. It registers attribute classes
 * per view type in SkinCore.matchAttrs and creates a SkinAttrGroup the first time a view type
 * appears.
 */
package qin.skin.scale

import android.util.SparseArray
import android.view.View

import qin.skin.SkinCore
import qin.skin.item.attr.base.SkinAttr
import qin.skin.item.attr.base.SkinAttrGroup

class ScaleManager {
    var hScale = 1F
    var vScale = 1F
    
    fun fixResolution(){
    
    }
    
    companion object {
         val instance=ScaleManager()
    
         val mHorizontalAttrs= HashMap<Class<out View>,SkinAttrGroup>()
         val mVerticalAttrs= HashMap<Class<out View>,SkinAttrGroup>()

         fun addSkinAttr(
             styleType: Class <out View>,
             styleableType: IntArray,
             styleableAttr: Int,
             clazz: Class<out SkinAttr>,
         ) {
             // Later registrations for the same view type add to the existing group instead of
             // replacing it, so a single group collects every styleable attribute of that type.
             if (!SkinCore.matchAttrs.containsKey(styleType)) {
                 val skinAttrGroup = SkinAttrGroup(
                     styleType, styleableType, SparseArray()
                 )
                 skinAttrGroup.addSkinAttr(styleableAttr, clazz)
                 SkinCore.matchAttrs.put(styleType, skinAttrGroup)
             } else {
                 SkinCore.matchAttrs[styleType]?.addSkinAttr(styleableAttr, clazz)
             }
         }
    
    }
}

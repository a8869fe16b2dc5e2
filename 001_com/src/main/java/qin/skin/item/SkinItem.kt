package qin.skin.item

import android.view.View
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr

/**
 * Represents a skinnable item that can apply multiple skin attributes to a view
 * @param view The view that will have skins applied
 * @param skinAttrs Mutable list of skin attributes that can be applied to this view
 */
class SkinItem(var view: View?,private val skinAttrs: MutableList<SkinAttr>) {

    /**
     * Adds a new skin attribute to this item if not already present
     * Thread-safe for concurrent access
     */
    fun addSkinAttr(attr: SkinAttr){
        synchronized(this){
            // The contains check uses SkinAttr.equals, so an equal attribute is never added twice.
            if (!skinAttrs.contains(attr))skinAttrs.add(attr)
        }
    }

    /**
     * Applies all skin attributes to the view using the given skin delegate
     * Only applies attributes that have changed
     */
    fun applySkin(delegate: SkinDelegate) {
        // Not synchronized, so adding or removing attributes during this loop from another thread
        // can break iteration.
        skinAttrs.forEach { attr ->
            if (attr.skinChanged(delegate.skinPath())) {
                SkinCore.loge("------->> applySkin name :${delegate.skinPath()}  attr : $attr")
                // This throws if clear() has already set view to null.
                attr.apply(view!!,delegate)
            }
        }
    }

    /**
     * Clears view reference and removes all skin attributes
     */
    fun clear() {
        view = null
        skinAttrs.clear()
    }

    /**
     * Compares SkinItems based on their view reference
     */
    override fun equals(other: Any?): Boolean {
        if (other is SkinItem)
            // Two items are equal when they hold the same view, and that holds even when both have
            // been cleared to null. hashCode is not overridden to match.
            return this.view == other.view
        else
            return super.equals(other)
    }

    /**
     * Removes a skin attribute from this item
     * Thread-safe for concurrent access
     */
    fun removeSkinAttr(attr: SkinAttr) {
        synchronized(this){
            // remove takes out only the first equal element.
            if (skinAttrs.contains(attr))skinAttrs.remove(attr)
        }
    }

    override fun toString(): String {
        return "${super.toString()}view: $view skinAttrs: $skinAttrs"
    }
}

package qin.skin.item

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.getResourceIdOrThrow
import java.util.concurrent.Executors
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import qin.skin.item.attr.base.SkinAttr
import qin.skin.item.attr.base.SkinAttrGroup
import qin.skin.lisenter.OnSkinChangedListener
import syu.reflex.ReflexConstructor

/**
 * Items are keyed by Context, so each registered Context stays referenced until removeSkinItemsOf
 * is called for it.
 */
class SkinItemManager : OnSkinChangedListener {

    // Singleton implementation using companion object
    companion object{
        /**
         * This is built when the class loads, so its Handler takes the main Looper at that point.
         */
        @JvmField
        val instance = SkinItemManager()

        fun getInstance() = instance
    }

    // Maps context to its associated skinnable items
    private val itemsByContext = mutableMapOf<Context, MutableList<SkinItem>>()

    // Thread pool for executing skin changes asynchronously
    private val executor = Executors.newFixedThreadPool(4)

    // Handler for posting UI updates on main thread
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Creates a SkinItem from a view and its attributes if the view is skinnable
     * @param context The context containing the view
     * @param view The view to be skinned
     * @param attrs The XML attributes of the view
     */
    fun createSkinItem(context: Context, view: View, attrs: AttributeSet) {
        // Find the SkinAttrGroups registered for this view type
        val skinAttrs = mutableListOf<SkinAttr>()
        for ((viewCls, group) in SkinCore.matchAttrs) {
            // A view can match several registered groups, for example a group for View and one for
            // its subclass, and each adds its own attributes.
            if (viewCls.isAssignableFrom(view::class.java)) {
                val attrGroup = group as SkinAttrGroup
                val contextV = view.context
                val ta = contextV.theme.obtainStyledAttributes(attrs, attrGroup.styleableType, 0, 0)
                val indices = ta.indexCount
                for (i in 0 until indices) {
                    val index = ta.getIndex(i)
                    // Throws if the attribute at this index has no resource ID, for example a
                    // literal colour value.
                    val resId = ta.getResourceIdOrThrow(index)

                    // Only attributes backed by a real resource and listed in the group become
                    // skin attributes.
                    if (resId > 0 && attrGroup.containsAttr(index)) {
                        val resourceName = contextV.resources.getResourceEntryName(resId)
                        val resourceType = contextV.resources.getResourceTypeName(resId)
                        // Instantiate the SkinAttr class via reflection
                        val skinAttrCls = attrGroup.attrClassOf(index)
                        if (skinAttrCls != null) {
                            val skinAttr = ReflexConstructor<SkinAttr>(skinAttrCls)
                                .params(resourceName, resourceType, resId)
                                .newInstance()

                            skinAttr?.let {

                                    val skinDelegate = SkinCore.skinCore().skinDelegate

                                    // Applied at once during creation, so a newly inflated view
                                    // shows the current skin before it is registered.
                                    if (it.skinChanged(skinDelegate.skinPath()))
                                        it.apply(view,skinDelegate)

                                skinAttrs.add(it)
                            }
                        }
                    }
                }
                // Must run after every index is read; a TypedArray cannot be used once it has been
                // recycled.
                ta.recycle()
            }
        }
        // A view with no skinnable attributes is never registered.
        if (skinAttrs.isNotEmpty())
            addItem(context, SkinItem(view, skinAttrs))
    }

    /**
     * Removes specified skin attributes from all skin items associated with the context
     * @param context The context containing the skin items
     * @param attrs Variable number of skin attributes to remove
     */
    fun removeSkinAttr(context: Context, vararg attrs: SkinAttr) {
        // Holds the manager lock and then each item's own lock, in that order.
        synchronized(this) {
            val itemList = itemsOf(context)
            itemList.forEach { item ->
                attrs.forEach { eachAttr -> item.removeSkinAttr(eachAttr) }
            }
        }
    }

    /**
     * Removes specified skin attributes from skin items associated with a specific view
     * @param view The view whose skin attributes should be removed
     * @param attrs Variable number of skin attributes to remove
     */
    fun removeSkinAttr(view: View, vararg attrs: SkinAttr) {
        synchronized(this) {
            val context = view.context
            val itemList = itemsOf(context)
            val matchItemList = itemList.filter {
                it.view == view
            }.toMutableList()

            matchItemList.forEach { item ->
                attrs.forEach { eachAttr -> item.removeSkinAttr(eachAttr) }
            }
        }
    }

    /**
     * Adds a skin item to the context's item list if not already present
     * Also triggers skin application if a custom skin is active
     */
    fun addItem(context: Context, attr: SkinItem) {
        synchronized(this){
            val itemList = itemsOf(context)
            // Duplicates are judged by view, so a second item for the same view is dropped, even
            // if it carries different attributes.
            if (!itemList.contains(attr))itemList.add(attr)
            if(!executor.isShutdown) {
                if (SkinCore.skinCore().isSkinUsing())
                    // The executor only hops back to the main thread; the actual apply runs in
                    // mainHandler.
                    executor.submit { postApplyItem(attr) }
            }
        }
    }

    private fun postApplyItem(scrap:SkinItem)=mainHandler.post { applyItem(scrap) }

    private fun applyItem(attr:SkinItem)=attr.applySkin(SkinCore.skinCore().skinDelegate)

    /**
     * Gets the mutable list of skin items for a context, creating it if it doesn't exist
     */
    private fun itemsOf(context: Context): MutableList<SkinItem> {
        // Creates the list on first access, so even read-style callers leave an empty entry
        // behind.
        if (!itemsByContext.containsKey(context))
            itemsByContext[context] = mutableListOf()
        return itemsByContext[context]!!
    }

    /**
     * Adds skin attributes to an existing skin item or creates a new one if not found
     * @param view The view to add skin attributes to
     * @param attrs Variable number of skin attributes to add
     */
    fun addSkinAttr(view: View, vararg attrs: SkinAttr) {
        synchronized(this) {
            SkinCore.loge("------->> addSkinAttr view :${view.toString()}  attr : ${attrs.contentToString()}")

            val context = view.context
            val itemList = itemsOf(context)
            val matchItemList = itemList.filter {
                it.view == view
            }.toMutableList()
            // With no item for this view yet, the given attributes become a new item; addItem can
            // then queue an apply for the whole item.
            if (matchItemList.isEmpty()) {
                addItem(view.context, SkinItem(view, attrs.toList().toMutableList()))
            } else {
                matchItemList.forEach { item ->
                    attrs.forEach { eachAttr -> item.addSkinAttr(eachAttr) }
                }
            }
            if(!executor.isShutdown) {
                if (SkinCore.skinCore().isSkinUsing())
                    // Applies only the passed attributes, and does it without the skinChanged
                    // check used elsewhere.
                    executor.submit { postApplyAttrs(attrs,view) }
            }
        }
    }

    private fun postApplyAttrs(attrs:Array<out SkinAttr>,scrap:View)=mainHandler
        .post{ applyAttrs(attrs,scrap) }

    private fun applyAttrs(attrs:Array<out SkinAttr>,scrap:View) {
        attrs.forEach {
            it.apply(scrap, SkinCore.skinCore().skinDelegate)
        }
    }

    /**
     * Removes all skin items associated with a view
     */
    fun clearSkinAttr(view: View) {
        synchronized(this) {
            val itemList = itemsOf(view.context)
            val matchItemList = itemList.filter { it.view == view }.toMutableList()
            // The matched items are only taken out of the list; clear() is not called on them.
            matchItemList.forEach { itemList.remove(it) }
        }
    }

    override fun onSkinChanged(context: Context?, delegate: SkinDelegate) {
        SkinCore.loge("onSkinChanged  ---- $context $delegate")
        // A null context is ignored, so no items are refreshed for it.
        context?.apply {
            if(!executor.isShutdown )executor.submit { postApplyDelegate(context,delegate) }
        }
    }

    private fun postApplyDelegate(ctx:Context,delegate: SkinDelegate)=mainHandler.post { applyDelegateToItems(ctx,delegate) }

    private fun applyDelegateToItems(ctx:Context,delegate: SkinDelegate) =
        synchronized(this) { // 确保线程安全
            itemsByContext[ctx]?.forEach { item ->
                item.applySkin(delegate)
            }
        }

    /**
     * Removes all skin items associated with a context
     */
    fun removeSkinItemsOf(context: Context) {
        synchronized(this){
            // Clearing also nulls each item's view reference in case a caller still holds the
            // list.
            itemsByContext.remove(context)?.clear()
        }
    }

    /**
     * Gets the skin items associated with a context, if any
     */
    fun skinItemsOf(context: Context): MutableList<SkinItem>? {
        // Returns the live list with no lock, and gives null where itemsOf would create an empty
        // one.
        return itemsByContext[context]
    }
}

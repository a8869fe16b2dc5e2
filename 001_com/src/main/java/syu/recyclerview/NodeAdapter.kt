/*
 * Feeds a RecyclerView from a tree of nodes kept in a root GroupNode, which is created on first
 * use and linked back to this adapter. The count, view type, binding and span-size callbacks all
 * resolve a position through nodeAt on that root, and each node supplies its own view type,
 * binding, span divisor and click handling. Holders are inflated with the view type used as a
 * layout id, and they get click and long-click listeners that look up the node at the holder's
 * layout position only when the event fires. The IGroup add, remove, replace and lookup methods
 * forward to the root, most of them inside a synchronized block on one shared lock.
 */
package syu.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 以节点树为数据源的 **RecyclerView.Adapter**
 */
open class NodeAdapter(private val isStandard: Boolean = false) : RecyclerView.Adapter<ViewHolder>(), IGroup {
    /**
     * 节点点击监听
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * 节点长按监听
     */
    var onItemLongClickListener: OnItemLongClickListener? = null

    /**
     * Called from onViewDetachedFromWindow, before the superclass handler, with the holder that
     * left the window.
     */
    var onDetachedListener: OnItemOnDetachedListener? = null

    /**
     * AdapterTag
     */
    var mTag: Any? = null

    /**
     * 数据
     */
    val mData: GroupNode<*> by lazy {
        // The root is told its owning adapter as it is built, and it is built on the first access
        // to mData.
        GroupNode<Any>().apply { this.adapter = this@NodeAdapter }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If there is no node at the position, binding is skipped and the holder keeps whatever
        // content it showed before.
        mData.nodeAt(position)?.onBindViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view type is passed on as a layout resource id, so each node's getViewType must
        // return a layout id. Listeners are attached once per created holder rather than on every
        // bind, which is why they read the position only at click time.
        val holder = ViewHolder.createViewHolder(parent, viewType)
        bindItemListeners(holder)
        return holder
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        onDetachedListener?.onItemDetached(holder)
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount(): Int = mData.size()

    /**
     * Falls back to view type 0 when there is no node at the position.
     */
    override fun getItemViewType(position: Int): Int = mData.nodeAt(position)?.getViewType()?:0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // 非标准模式下，网格布局按节点的 spanSize 划分列宽
        if (!isStandard) {
            // The layout manager is read only at attach time, so a GridLayoutManager set after the
            // adapter is attached never gets this lookup.
            recyclerView.layoutManager.apply {
                if (this is GridLayoutManager) {
                    spanSizeLookup = TreeSpanSizeLookup(spanCount)
                }
            }
        }
        super.onAttachedToRecyclerView(recyclerView)
    }

    inner class TreeSpanSizeLookup(val spanCount:Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val spanSize = mData.nodeAt(position)?.spanSize()?:1
            // A node's spanSize divides the row rather than counting columns. With spanCount 6, a
            // spanSize of 3 gives 6/3 = 2 columns, so three such items fill a row. A missing node
            // counts as spanSize 1 and takes all 6 columns, while a spanSize of 0 or less takes 1
            // column.
            return if (spanSize > 0) { spanCount / spanSize } else 1
        }
    }

    fun bindItemListeners(holder: ViewHolder) {
        // A listener is installed only if the item view has none yet, so a click listener set on
        // the view earlier takes precedence.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener {
                val layoutPosition = holder.layoutPosition
                // positionOfData is the node's own index(), not the layout position, and it
                // defaults to 0 when there is no node at that position.
                val positionOfData = mData.nodeAt(layoutPosition)?.index()?:0
                mData.nodeAt(layoutPosition)?.also {
                    onItemClickListener?.onClick(layoutPosition, positionOfData, it)
                    // The adapter-wide listener fires first. The node then gets the overload that
                    // takes the tag when mTag is non-null, and the two-argument onClick otherwise.
                    mTag.also { tag ->
                        tag?.let { tag -> it.onClick(holder, positionOfData, tag) } ?: it.onClick(holder, positionOfData)
                    }
                }

            }
        }
        // setOnLongClickListener makes the view long-clickable, and this guard relies on that to
        // avoid binding twice. A view already marked long-clickable, for example in its layout, is
        // skipped.
        if (!holder.itemView.isLongClickable) {
            holder.itemView.setOnLongClickListener {
                val layoutPosition = holder.layoutPosition
                val positionOfData = mData.nodeAt(layoutPosition)?.index()?:0
                // The event is consumed only if the node's onLongClick returns true. With no node
                // at the position the result stays false.
                var result = false
                mData.nodeAt(layoutPosition)?.also {
                    onItemLongClickListener?.onLongClick(layoutPosition, positionOfData, it)
                    result = it.onLongClick(holder, positionOfData)
                }
                result
            }
        }
    }

    interface OnItemClickListener {
        /**
         * @param positionOfView     item position
         * @param positionOfData     position in data list
         * @param node     node
         */
        fun onClick(positionOfView: Int, positionOfData: Int, node: Node<*>)
    }

    /**
     * This callback's outcome does not affect whether the long click is consumed; only the node
     * decides that.
     */
    interface OnItemLongClickListener {
        /**
         * @param positionOfView     item position
         * @param positionOfData     position in data list
         * @param node     node
         */
        fun onLongClick(positionOfView: Int, positionOfData: Int, node: Node<*>)
    }

    interface OnItemOnDetachedListener {
        fun onItemDetached(holder: RecyclerView.ViewHolder)
    }

    /**
     * Guards most of the IGroup calls below. contains, size and lastNode read the root without it,
     * and so do the RecyclerView callbacks above.
     */
    val lock = Object()

    override fun add(node: Node<*>): Int = synchronized(lock) {mData.add(node)}

    override fun addAll(position: Int, list: List<Node<*>>) = synchronized(lock) {mData.addAll(position,list)}

    override fun addAllByTag(tag: Any, position: Int, list: List<Node<*>>) = synchronized(lock) {mData.addAllByTag(tag, position,list)}

    override fun addByTag(tag: Any,node: Node<*>): Int = synchronized(lock) {mData.addByTag(tag, node)}

    override fun remove(position: Int) = synchronized(lock) {mData.remove(position)}

    override fun removeByTag(tag: Any, position: Int) = synchronized(lock) {mData.removeByTag(tag, position)}

    override fun add(position: Int, node: Node<*>) = synchronized(lock) {mData.add(position,node)}

    override fun addAll(list: List<Node<*>>) = synchronized(lock) {mData.addAll(list)}

    override fun addAllByTag(tag: Any, list: List<Node<*>>) = synchronized(lock) {mData.addAllByTag(tag,list)}

    override fun addByTag(tag: Any,position: Int, node: Node<*>) = synchronized(lock) {mData.addByTag(tag,position,node)}

    override fun remove(position: Int, size: Int) = synchronized(lock) {mData.remove(position,size)}

    override fun removeByTag(tag: Any, position: Int, size: Int) = synchronized(lock) {mData.removeByTag(tag, position, size)}

    override fun remove(list: List<Node<*>>) = synchronized(lock) {mData.remove(list)}

    override fun removeByTag(tag: Any, list: List<Node<*>>) = synchronized(lock) {mData.removeByTag(tag, list)}

    override fun remove(node: Node<*>) = synchronized(lock) {mData.remove(node)}

    override fun removeByTag(tag: Any, node: Node<*>) = synchronized(lock) {mData.removeByTag(tag, node)}

    override fun clear() = synchronized(lock) {mData.clear()}

    override fun contains(data: Any): Boolean = mData.contains(data)

    override fun findNode(tag: Any): Node<*>? = synchronized(lock) {mData.findNode(tag)}

    override fun size(): Int = mData.size()

    override fun lastNode(): Node<*>? = mData.lastNode()

    /**
     * The adapter's own callbacks call mData.nodeAt directly and do not go through this locked
     * version.
     */
    override fun nodeAt(position: Int): Node<*>? = synchronized(lock) {mData.nodeAt(position)}

    override fun nodeAtByTag(tag: Any, position: Int): Node<*>? = synchronized(lock) {mData.nodeAtByTag(tag, position)}

    override fun replace(list: List<Node<*>>) = synchronized(lock) {mData.replace(list)}

    override fun replaceByTag(tag: Any, list: List<Node<*>>) = synchronized(lock) {mData.replaceByTag(tag, list)}

    override fun replaceByTagWithoutNotify(tag: Any, list: List<Node<*>>) = synchronized(lock) {mData.replaceByTagWithoutNotify(tag, list)}

    override fun replaceWithoutNotify(list: List<Node<*>>) = synchronized(lock) {mData.replaceWithoutNotify(list)}

}

/*
 * Keeps a tree of rows flattened into one list: a group holds its children, and while it is
 * expanded it also inserts those same nodes into its parent's children right after its own entry.
 * As a result, a parent's list holds its direct rows plus the rows of its expanded descendants.
 * Most adds and removes update children, run the node's onAdded or onRemoved hook, mirror the
 * change into the parent when expanded, and notify the adapter if one is set. Expanding and
 * collapsing go through the isExpanded setter. Setting data clears the children and reloads them
 * from loadChildren in the background. ByTag methods first look up the direct child group whose
 * data equals the tag, and do nothing when there is none.
 */
package syu.recyclerview

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every position argument here is an index into children, not an adapter position.
 */
open class GroupNode<T> : Node<T>(), IGroup {
    /**
     * Rows in display order, including entries inserted by any expanded group whose parent is this
     * one.
     */
    val children: ArrayList<Node<*>>
    var mTag: Any? = null
    /**
     * Changes are reported to it mostly by indexes into children. add(node) on an expanded group
     * reports the parent position instead, and replaceWithoutNotify reports nothing.
     */
    var adapter: RecyclerView.Adapter<ViewHolder>? = null

    /**
     * Untyped backing value for data; the getter casts it unchecked to T.
     */
    private var data2: Any? = null

    var isExpanded: Boolean = false
        set(value) {
            // The guard makes assigning the same value a no-op, so expanding twice never inserts
            // the children into the parent twice.
            if (value != field) {
                field = value
                if (value)
                    onExpanded()
                else
                    onCollapsed()
            }
        }

    override var data: T?
        get() = data2 as T
        set(value) {
            // An equal value leaves the children alone; a different value clears them at once,
            // which notifies the adapter, before the reload starts.
            if (value != data2){
                data2 = value
                clear()
                // Children load on an IO thread, so the list is still empty right after the setter
                // returns; addAll then runs on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val loaded = loadChildren()
                    withContext(Dispatchers.Main) {
                        addAll(loaded)
                    }
                }
            }
        }

    init {
        this.children = ArrayList()
    }

    /**
     * 异步加载子节点
     */
    open fun loadChildren(): List<Node<*>> {
        return arrayListOf()
    }

    /**
     * Uses equals, returning the first match or -1.
     */
    fun indexOf(node: Node<*>): Int {
        return children.indexOf(node)
    }

    /**
     * Removes the current rows from the parent first, then collapses expanded child groups so that
     * their own rows leave this list too.
     */
    fun onCollapsed() {
        onPreCollapsed()
        // The copy fixes the set of nodes before nested collapses change children;
        // parent.remove(list) only removes them if it holds all of them.
        val temp = ArrayList<Node<*>>(children)
        parent?.remove(temp)
        for (n in temp) {
            if (n is GroupNode<*> && n.isExpanded) {
                n.isExpanded = false
            }
        }

        onPostCollapsed()
    }

    open fun onPreCollapsed() {

    }

    open fun onPostCollapsed() {

    }

    /**
     * Expanded child groups re-insert their rows first, so those nested rows come along in order
     * when children is copied into the parent. For example, a group at parent index 3 with two
     * children places them at 4 and 5.
     */
    fun onExpanded() {
        onPreExpanded()
        for (n in children) {
            if (n is GroupNode<*> && n.isExpanded) {
                n.onExpanded()
            }
        }
        parent?.let {
            it.addAll(it.indexOf(this) + 1, children)
        }
        onPostExpanded()
    }

    open fun onPreExpanded() {

    }

    open fun onPostExpanded() {

    }

    /**
     * Only the first child whose data equals the tag is checked. If that child is not a group, the
     * result is null even when a later group matches.
     */
    fun findGroupByTag(o: Any): GroupNode<*>? {
        return findNode(o) as? GroupNode<*>
    }


    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        // A group without children ignores clicks; otherwise each click flips expansion.
        if (children.size > 0) {
            isExpanded = !isExpanded
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int, tag: Any) {
        // Same toggle as the two-argument version; the tag is not used.
        if (children.size > 0) {
            isExpanded = !isExpanded
        }
    }


    override fun lastNode(): Node<*>? {
        return if (children.size == 0) null else children.last()
    }

    override fun nodeAtByTag(tag: Any, position: Int): Node<*>? {
        return findGroupByTag(tag)?.nodeAt(position)
    }

    override fun nodeAt(position: Int): Node<*>? {
        // An out-of-range position gives null instead of throwing.
        return if (position < 0 || position >= children.size) null else children[position]
    }

    override fun findNode(tag: Any): Node<*>? {
        for (node in children) {
            if (tag == node.data) {
                return node
            }
        }
        return null
    }

    override fun contains(data: Any): Boolean {
        // True only when the matching child is a group; a plain node with that data gives false.
        return findGroupByTag(data) != null
    }

    fun positionOf(data: Any): Int {
        for (i in children.indices) {
            val node = children[i]
            if (node.data == data) return i
        }
        return -1
    }


    override fun replace(list: List<Node<*>>) {
        // clear reports a full data change, and addAll into the now-empty list reports another.
        clear()
        addAll(list)
    }

    override fun replaceWithoutNotify(list: List<Node<*>>) {
        // Swaps the list and runs the hooks, but tells neither the adapter nor the parent.
        if (!children.isEmpty()) {
            for (node in children) {
                node.onRemoved()
            }
        }
        children.clear()
        children.addAll(list);
        for (node in list) {
            node.onAdded()
        }
    }

    override fun replaceByTag(tag: Any, list: List<Node<*>>) {
        findGroupByTag(tag)?.let {
            it.replace(list)
        }
    }

    override fun replaceByTagWithoutNotify(tag: Any, list: List<Node<*>>) {
        findGroupByTag(tag)?.let {
            it.replaceWithoutNotify(list)
        }
    }

    override fun add(node: Node<*>): Int {
        children.add(node)
        node.onAdded()
        // The index comes from indexOf, so if the node was already a child, the earlier copy's
        // index is used.
        var childPosition = indexOf(node)
        val p = parent
        if (isExpanded && p != null) {
            // Shifts the index into the parent. For example, with the group at parent index 3, a
            // new child at index 2 gives 2 + 3 + 1 = 6; this value is both reported and returned.
            childPosition += p.indexOf(this) + 1
            p.add(childPosition, node)
        }
        adapter?.notifyItemInserted(childPosition)
        return childPosition
    }

    override fun addByTag(tag: Any, node: Node<*>): Int {
        // Returns 0 when no group matches, which looks the same as an insert at 0.
        return findGroupByTag(tag)?.add(node) ?: 0
    }

    override fun add(position: Int, node: Node<*>) {
        children.add(position, node)
        node.onAdded()
        val p = parent
        if (isExpanded && p != null) {
            // For example, with the group at parent index 3, position 1 maps to parent index 5.
            // The adapter still gets position.
            val childPosition = p.indexOf(this) + position + 1
            p.add(childPosition, node)
        }
        adapter?.notifyItemInserted(position)
    }

    override fun addAll(list: List<Node<*>>) {
        addAll(children.size, list)
    }

    override fun addAll(position: Int, list: List<Node<*>>) {
        // On an empty list the position is ignored, so any position is accepted there.
        if (children.size == 0) {
            children.addAll(list)
        } else {
            children.addAll(position, list)
        }

        for (node in list) {
            node.onAdded()
        }

        parent?.let {
            if (isExpanded) {
                // For example, with the group at parent index 2, inserting at position 1 goes to
                // parent index 4.
                val childsIndex = it.indexOf(this) + position + 1
                it.addAll(childsIndex, list)
            }
        }
        // the group was empty before this call
        if (children.size == list.size) {
            adapter?.notifyDataSetChanged()
        } else {
            // For example, with 3 children, inserting 2 at position 1 reports the range (1, 2).
            adapter?.notifyItemRangeInserted(position, list.size)
        }
    }

    override fun addAllByTag(tag: Any, list: List<Node<*>>) {
        findGroupByTag(tag)?.addAll(list)
    }

    override fun addAllByTag(tag: Any, position: Int, list: List<Node<*>>) {
        findGroupByTag(tag)?.addAll(position, list)
    }

    override fun addByTag(tag: Any, position: Int, node: Node<*>) {
        findGroupByTag(tag)?.add(position, node)
    }

    override fun remove(position: Int) {
        // Throws for an index out of range. The adapter is told before the list changes.
        val node = children[position]
        node.onRemoved()
        if (adapter != null) {
            // Only the single row at position is removed.
            var count = 1
            if (count > 0) {
                adapter?.notifyItemRangeRemoved(position, count)
            }
        }
        // Drops only the first entry equal to node.
        val it = children.iterator()
        while (it.hasNext()) {
            if (it.next() == node) {
                it.remove()
                break
            }
        }
        val p = parent
        if (isExpanded && p != null) {
            // For example, with the group at parent index 2, position 0 removes parent entry 3.
            val childPosition = p.indexOf(this) + position + 1
            p.remove(childPosition)
        }
    }

    override fun removeByTag(tag: Any, position: Int) {
        findGroupByTag(tag)?.remove(position)
    }

    override fun remove(position: Int, size: Int) {
        // Clamps the count to the end of the list. For example, with 5 children, position 3 and
        // size 4 give count 2, so indexes 3 and 4 are removed.
        val count = if (position + size > children.size) children.size - position else size
        val temp = ArrayList<Node<*>>()
        for (i in 0..<count) {
            temp.add(children[position + i])
        }
        if (temp.size > 0) {
            remove(temp)
        }
    }

    override fun removeByTag(tag: Any, position: Int, size: Int) {
        findGroupByTag(tag)?.remove(position, size)
    }

    override fun remove(list: List<Node<*>>) {
        // Nothing is removed here unless every node is a child. Every entry equal to any listed
        // node is then dropped, not only the first.
        if (list.isNotEmpty() && children.containsAll(list)) {
            // An empty list is skipped. The range starts at the first node's index, so the list
            // should be contiguous and in order.
            val index = children.indexOf(list[0])
            for (node in list) {
                node.onRemoved()
            }
            if (index >= 0 && adapter != null) {
                val size = list.size
                // Logs each removal at error level whenever an adapter is attached.
                Log.e(
                    "Orren",
                    "item: $data remove : position: $index  size: $size"
                )
                if (size > 0) {
                    adapter?.notifyItemRangeRemoved(index, size)
                }
            }
            val it = children.iterator()
            while (it.hasNext()) {
                if (list.contains(it.next())) {
                    it.remove()
                }
            }
        }
        // Runs even when this group removed nothing.
        val p = parent
        if (isExpanded && p != null) {
            p.remove(list)
        }
    }

    override fun removeByTag(tag: Any, list: List<Node<*>>) {
        findGroupByTag(tag)?.remove(list)
    }

    override fun remove(node: Node<*>) {
        // A node that is not a child is ignored here, but it is still passed on to an expanded
        // group's parent.
        if (children.contains(node)) {
            val index = children.indexOf(node)
            node.onRemoved()
            if (index >= 0) {
                // The range counts only the node removed.
                val s = 1
                adapter?.notifyItemRangeRemoved(index, s)
            }
            val it = children.iterator()
            while (it.hasNext()) {
                if (it.next() == node) {
                    it.remove()
                    break
                }
            }
        }

        val p = parent
        if (isExpanded && p != null) {
            p.remove(node)
        }
    }

    override fun removeByTag(tag: Any, node: Node<*>) {
        findGroupByTag(tag)?.remove(node)
    }

    /**
     * Removes the rows only from children and leaves the parent's copies in place.
     */
    override fun clear() {
        if (!children.isEmpty()) {
            for (node in children) {
                node.onRemoved()
            }
        }
        children.clear()
        adapter?.notifyDataSetChanged()
    }

    override fun size(): Int {
        return children.size
    }
}

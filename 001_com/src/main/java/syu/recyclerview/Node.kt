/*
 * Models one row of the tree: it holds a data item and the group it belongs to. It exposes per-row
 * hooks for view type, span, clicks, binding, and being added or removed. It also offers
 * reflective factories that wrap data items in nodes of a given class.
 */
package syu.recyclerview

import androidx.recyclerview.widget.RecyclerView
import syu.reflex.ReflexConstructor

abstract class Node<T> {

    open var data: T? = null
    var parent: GroupNode<*>? = null

    override fun toString(): String {
        return data.toString() + " - " + super.toString()
    }

    open fun getViewType(): Int = 0

    /**
     * Returns 0 both for a node at the first position and for one with no parent, and -1 if the
     * parent doesn't contain it.
     */
    fun index(): Int {
        return if (parent != null) parent!!.indexOf(this) else 0
    }

    open fun spanSize(): Int {
        return 1
    }

    open fun onClick(holder: RecyclerView.ViewHolder, position: Int) {}

    open fun onClick(holder: RecyclerView.ViewHolder, position: Int,tag:Any) {}

    open fun onLongClick(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        return false
    }

    open fun onBindViewHolder(holder: ViewHolder) {

    }

    open fun onAdded() {

    }

    open fun onRemoved() {

    }

    /**
     * Compares data only, so two distinct nodes with equal data match.
     */
    fun equalsNode(other: Any?): Boolean {
        return if (other is Node<*>) {
            data == (other as Node<T>).data
        } else false
    }

    companion object {

        /**
         * Needs a no-argument constructor; Class.newInstance throws if the class cannot be built
         * that way.
         */
        fun createNode(target: Any, clazz: Class<out Node<*>>, parent: GroupNode<*>? = null): Node<*> {
            val n = clazz.newInstance() as Node<Any>
            n.data = target
            n.parent = parent
            return n
        }

        /**
         * Builds the node through a constructor given outclzObj as its parameter.
         */
        fun createNode(outclzObj: Any, target: Any, clazz: Class<out Node<*>>, parent: GroupNode<*>? = null): Node<*> {
            val n = ReflexConstructor(clazz)
                .params(outclzObj)
                .newInstance() as Node<Any>
            n.data = target
            n.parent = parent
            return n
        }

        fun createNodes(list: List<*>, clazz: Class<out Node<*>>, parent: GroupNode<*>? = null,outclzObj:Any?=null): List<Node<*>> {
            val result = ArrayList<Node<*>>()
            for (d in list) {
                // With outclzObj, any failure of the one-argument constructor falls back to the
                // no-argument one, and a failure there propagates. A null item fails the cast to
                // Any.
                val node = if (outclzObj!=null) runCatching { createNode(outclzObj,d as Any,clazz,parent) }.getOrNull()
                        ?: createNode(d as Any,clazz,parent)!! else createNode(d as Any, clazz, parent)
                if (node!=null) result.add(node)
            }
            // Returns a fresh mutable copy of the collected nodes.
            return result.toMutableList()
        }

        fun createNodes(array: Array<*>, clazz: Class<out Node<*>>, parent: GroupNode<*>? = null,outclzObj:Any?=null): List<Node<*>> {
            val result = ArrayList<Node<*>>()
            for (d in array) {
                val node = if (outclzObj!=null) runCatching { createNode(outclzObj,d as Any,clazz,parent) }.getOrNull()
                    ?: createNode(d as Any,clazz,parent)!! else createNode(d as Any, clazz, parent)
                if (node!=null) result.add(node)
            }
            return result.toMutableList()
        }

        /**
         * Sets the new nodes' parent to the adapter's mData, or to none when adapter is null.
         */
        fun createNodesWithAdapter(list: List<*>,clazz: Class<out Node<*>>,adapter:NodeAdapter?=null,outclzObj:Any?=null):List<Node<*>>{
            return createNodes(list,clazz,adapter?.mData,outclzObj)
        }


    }

}

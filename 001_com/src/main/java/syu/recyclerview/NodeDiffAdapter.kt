/*
 * Compares two nullable node lists for DiffUtil, treating a null list as empty.
 */
package syu.recyclerview

import androidx.recyclerview.widget.DiffUtil

open class NodeDiffAdapter(
    var oldList: List<Node<*>>? = null,
    var newList: List<Node<*>>? = null
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An out-of-range position yields null, which makes the comparison false instead of
        // throwing.
        val oldData = if (oldList?.let { oldItemPosition < it.size } == true) oldList?.get(oldItemPosition) else null
        val newData = if (newList?.let { newItemPosition < it.size } == true) newList?.get(newItemPosition) else null
        return oldData != null && newData != null && oldData.equalsNode(newData)
    }

    /**
     * Because positions must match and contents must be equal, a moved node or a changed node
     * never counts as the same item. DiffUtil therefore reports it as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItemPosition == newItemPosition && areContentsTheSame(oldItemPosition, newItemPosition)

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = super.getChangePayload(oldItemPosition, newItemPosition)
}

/*
 * A DiffUtil callback that compares two possibly null Func lists, matching entries by Func
 * equality, so by package name.
 */
package com.valdetra.launcher.style

import androidx.recyclerview.widget.DiffUtil

class FuncDiffAdapter(
    val oldList: List<Func>?,
    val newList: List<Func>?

) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        // A null list counts as empty.
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldFunc = oldList?.get(oldItemPosition)
        val newFunc = newList?.get(newItemPosition)
        // Any null entry makes the pair unequal.
        return if (oldFunc != null && newFunc != null) oldFunc == newFunc else false
    }

    /**
     * Contents are judged by identity alone, so a Func whose pkg stays the same but whose msg
     * changes is reported as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}

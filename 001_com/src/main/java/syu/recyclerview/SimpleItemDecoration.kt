/*
 * Gives every item the same fixed offsets on each side.
 */
package syu.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Each side defaults to the space value at construction. For example, SimpleItemDecoration(8)
 * keeps 8 on every side even if space later changes to 4. Only sides that are null read the
 * current space, and they fall back to 0 if it is also null.
 */
class SimpleItemDecoration(var space: Int? = null, private val left: Int? = space, private val top: Int? = space, private val right: Int? = space, private val bottom: Int? = space) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.run {
            this.left = this@SimpleItemDecoration.left ?: space?:0
            this.top = this@SimpleItemDecoration.top ?: space?:0
            this.right = this@SimpleItemDecoration.right ?: space?:0
            this.bottom = this@SimpleItemDecoration.bottom ?: space?:0
        }
    }
}

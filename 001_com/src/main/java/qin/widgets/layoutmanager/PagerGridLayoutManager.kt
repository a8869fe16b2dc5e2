/*
 * Keeps one scroll offset in pixels along the paging axis, and each layout or scroll lays out only
 * the cells of the page at that offset and the page after it. A page is exactly the padded width
 * or height, so page p starts at p times that extent. The snap helpers and scrollToPage turn pages
 * and positions into distances from the current offset.
 */
package qin.widgets.layoutmanager

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in pages of rows x columns, filled row by row; the pages follow each other
 * horizontally (orientation 1) or vertically (0). The listener hears the page count when it
 * changes and the page that a scroll comes to rest on.
 */
class PagerGridLayoutManager(val rows: Int, val columns: Int, val orientation: Int = 1) :
    RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    interface PageListener {
        fun onPageSizeChanged(pageSize: Int)
        fun onPageSelect(pageIndex: Int)
    }

    private var pageListener: PageListener? = null
    private var recyclerView: RecyclerView? = null
    private var offset = 0
    private var pageCount = 0
    private var pageIndex = -1

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
        // A new listener hears the current count at once, and the current page when one has been
        // selected.
        pageListener?.onPageSizeChanged(pageCount)
        if (pageIndex >= 0) pageListener?.onPageSelect(pageIndex)
    }

    private val horizontal get() = orientation == 1
    private val pageWidth get() = width - paddingLeft - paddingRight
    private val pageHeight get() = height - paddingTop - paddingBottom
    private val pageExtent get() = if (horizontal) pageWidth else pageHeight
    /**
     * The offset where the last page starts, e.g. 3 pages of 1000 px give 2000; it is 0 when there
     * are no pages.
     */
    private val maxOffset get() = maxOf(0, (pageCount - 1) * pageExtent)

    private fun pageOf(position: Int) = position / (rows * columns)

    /** The offset at which the page holding this position starts. */
    private fun offsetOf(position: Int) = pageOf(position) * pageExtent

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun canScrollHorizontally() = horizontal
    override fun canScrollVertically() = !horizontal

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The page count rounds up, e.g. 13 items in 2 x 3 cells make 3 pages, and 0 items make 0.
        val pages = (state.itemCount + rows * columns - 1) / (rows * columns)
        if (pages != pageCount) {
            pageCount = pages
            pageListener?.onPageSizeChanged(pageCount)
        }
        // Clamped again because the item count or the size may have shrunk since the last scroll.
        offset = offset.coerceIn(0, maxOffset)
        fill(recycler, state)
        selectPage()
    }

    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // Nothing is laid out before the view has a size or when there are no items.
        if (pageExtent <= 0 || state.itemCount == 0) return
        // Integer division, e.g. 1000 px over 3 columns gives 333 px cells with 1 px left over.
        val cellWidth = pageWidth / columns
        val cellHeight = pageHeight / rows
        // The page at the offset and the next one are filled, since a part-scrolled list shows
        // two; with 6 cells a page, extent 1000 and offset 1500, that is positions 6 to 17.
        val first = offset / pageExtent * rows * columns
        val last = minOf(state.itemCount, (offset / pageExtent + 2) * rows * columns) - 1
        for (position in first..last) {
            val inPage = position % (rows * columns)
            var left = paddingLeft + inPage % columns * cellWidth
            var top = paddingTop + inPage / columns * cellHeight
            if (horizontal) left += pageOf(position) * pageExtent - offset
            else top += pageOf(position) * pageExtent - offset
            // Cells wholly outside the view are skipped and never taken from the recycler.
            if (left >= width || top >= height || left + cellWidth <= 0 || top + cellHeight <= 0) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            view.layoutParams.width = cellWidth
            view.layoutParams.height = cellHeight
            // The used space leaves one cell of room, and the exact size set just above measures
            // the child to one cell.
            measureChildWithMargins(view, pageWidth - cellWidth, pageHeight - cellHeight)
            layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight)
        }
    }

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returns the distance actually moved, which RecyclerView takes as consumed, e.g. offset
        // 1800, max 2000 and delta 500 move 200.
        val moved = (offset + delta).coerceIn(0, maxOffset) - offset
        offset += moved
        fill(recycler, state)
        return moved
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler, state)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler, state)

    override fun onScrollStateChanged(state: Int) {
        // The page is chosen only when a scroll comes to rest, not while it is moving.
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectPage()
    }

    private fun selectPage() {
        if (pageExtent <= 0 || pageCount == 0) return
        // Rounds to the nearest page: with extent 1000, offset 1499 gives page 1 and offset 1500
        // gives page 2.
        val page = (offset + pageExtent / 2) / pageExtent
        if (page != pageIndex) {
            pageIndex = page
            pageListener?.onPageSelect(page)
        }
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        // Points from the current offset toward the start of the target's page, along the paging
        // axis.
        val distance = offsetOf(targetPosition) - offset
        return if (horizontal) PointF(distance.toFloat(), 0f) else PointF(0f, distance.toFloat())
    }

    override fun scrollToPosition(position: Int) {
        offset = offsetOf(position).coerceIn(0, maxOffset)
        requestLayout()
    }

    /** Moves to the page, smoothly when the list is shown. */
    fun scrollToPage(page: Int) {
        // The page is clamped, then turned into a distance from the current offset, e.g. page 5 of
        // 3 becomes page 2.
        val target = page.coerceIn(0, maxOf(0, pageCount - 1)) * pageExtent - offset
        val list = recyclerView
        if (list != null && list.isAttachedToWindow) {
            if (horizontal) list.smoothScrollBy(target, 0) else list.smoothScrollBy(0, target)
        } else {
            // Without an attached list, the offset moves directly and is applied, and clamped, at
            // the next layout.
            offset += target
            requestLayout()
        }
    }

    /** How far the list must move to bring the view's page to its start. */
    fun snapDistance(view: View) = offsetOf(getPosition(view)) - offset

    /** The first position of the page a fling goes to: the next one forward, else the one it is on. */
    fun snapPosition(forward: Boolean): Int {
        if (pageExtent <= 0 || itemCount == 0) return RecyclerView.NO_POSITION
        // Capped at the last page, so a forward fling on the last page stays there.
        val page = (offset / pageExtent + if (forward) 1 else 0).coerceAtMost(pageCount - 1)
        return page * rows * columns
    }

    /** The first view of the page that the list shows most of. */
    fun findSnapView(): View? {
        if (pageExtent <= 0 || childCount == 0) return null
        val page = (offset + pageExtent / 2) / pageExtent
        // Picks the page by the same rounding as selectPage and returns the first attached child
        // on it, or null if none is attached.
        return (0 until childCount).map { getChildAt(it)!! }.firstOrNull { pageOf(getPosition(it)) == page }
    }
}

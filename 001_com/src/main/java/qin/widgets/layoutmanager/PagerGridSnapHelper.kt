/*
 * Lets RecyclerView's SnapHelper bring a PagerGridLayoutManager to rest on a page boundary. The
 * manager chooses the snap view, its distance from rest and the position a fling ends at, and this
 * class places that distance on the axis the manager scrolls.
 */
package qin.widgets.layoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Brings a PagerGridLayoutManager's list to rest at the start of a page after a drag or fling. */
class PagerGridSnapHelper : SnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Precondition: the manager must be a PagerGridLayoutManager, because this cast throws
        // ClassCastException for any other manager.
        val distance = (layoutManager as PagerGridLayoutManager).snapDistance(targetView)
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager) =
        (layoutManager as? PagerGridLayoutManager)?.findSnapView()

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val manager = layoutManager as? PagerGridLayoutManager ?: return RecyclerView.NO_POSITION
        // Only the sign of the velocity on the scrolling axis is passed: 1200 gives true, while 0
        // or -1200 gives false, so its size never matters.
        return manager.snapPosition((if (manager.canScrollHorizontally()) velocityX else velocityY) > 0)
    }
}

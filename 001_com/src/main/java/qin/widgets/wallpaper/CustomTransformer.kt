/*
 * Keeps the page sitting at position 0 in front and hands it its own position as an offset so it
 * can fade its edges. Other pages sink behind it through negative translationZ, and every page's
 * horizontal shift is damped by the same formula.
 */
package qin.widgets.wallpaper

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.max

class CustomTransformer : ViewPager2.PageTransformer {
    private var currentPage: WallpaperView? = null

    override fun transformPage(page: View, position: Float) {
        // A page reaching 0 becomes the current page, and the previous one's fade offset is reset.
        if (position == 0f) {
            currentPage?.mOffsetScale = 0f
            currentPage = page as? WallpaperView
        }

        val fadeSize = if (page == currentPage) {
            with(page as WallpaperView) {
                translationZ = 0f
                mOffsetScale = position
            }
            WallpaperView.FADE_SCALE
        } else {
            page.translationZ = if (position < 0) position else -position
            0.2f
        }

        // For example, the current page at 0.5 gives (0.4 × 0.5 − 1) × 0.5 = −0.4 widths, pulling
        // it back toward the centre.
        page.translationX = (max(0f, abs(position) - fadeSize) * 0.5f - 1f) * page.width * position
    }
}

/*
 * Gives each string key a random icon from a numbered set of skin drawables, and the pick stays
 * the same while the key remains cached. The outer cache maps a key to an index chosen in create.
 * The inner cache maps that index to a bitmap loaded through SkinCore, rounded if asked, and
 * weighed by byte count against a 16 MB budget. getIcon chains the two lookups.
 */
package com.valdetra.launcher.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import com.valdetra.utils.BitmapUtils
import qin.skin.SkinCore
import kotlin.random.Random

class RandomIconCache(
    private val prefix: String, private val count: Int, private val defId: Int = 0,
    val fixWidth: Float = -1f, val fixHeight: Float = -1f,
    val mRadius: Float = 0f
) :
    LruCache<String, Int>(8192) {
    private var mSkinCore: SkinCore = SkinCore.skinCore()
    var last = -1

    private val mRandomCache = object : LruCache<Int, Bitmap>(1024 * 1024 * 16) {
        override fun create(key: Int?): Bitmap? {
            var bitmap: Bitmap? = null
            mSkinCore.getSkinDelegate().getDrawable(
                prefix + (key ?: 0), "drawable", defId
            )?.let {
                val isDrawable = it !is BitmapDrawable
                bitmap = if (it is BitmapDrawable) it.bitmap
                else BitmapUtils.drawable2Bitmap(it)
                // Rounding happens only when fixWidth, fixHeight and mRadius are all positive, and
                // the defaults of -1, -1 and 0 leave the bitmap as loaded.
                if (fixWidth > 0 && fixHeight > 0 && mRadius > 0) {
                    bitmap = BitmapUtils.filletBitmap(
                        bitmap!!, fixWidth, fixHeight, mRadius, isDrawable
                    )
                }
            }
            return bitmap
        }

        override fun sizeOf(key: Int, value: Bitmap): Int {
            return value.byteCount
        }

        override fun entryRemoved(
            evicted: Boolean, key: Int, oldValue: Bitmap, newValue: Bitmap?
        ) {
            // Evicted bitmaps are left to the garbage collector, since a skin BitmapDrawable or a
            // caller of getIcon may still hold them.
            super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }

    override fun create(key: String?): Int {
        // A new key avoids repeating the previous index. For example, with count 5 and last 3, a
        // draw of 3 becomes 4, and a draw of 4 would wrap to (4+1)%5=0. With count 1 the result is
        // always 0.
        var random = Random.nextInt(count)
        if (last == random) {
            random = (random + 1) % count
        }
        last = random
        return random
    }

    fun getIcon(key: String?): Bitmap {
        return mRandomCache[get(key)]
    }
}

/*
 * Caches cover bitmaps per media path, built from a video frame or an embedded picture, as a
 * MediaFiles.CoverHandler. get builds an entry on a path's first request and stores even a null
 * result with a placeholder index, so each path is probed once until removeWith drops it.
 * loadedCover stores covers made elsewhere, and getResId reads the stored index; every method
 * touching the map locks on the instance.
 */
package com.valdetra.launcher

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import com.valdetra.media.MediaFiles
import com.valdetra.utils.BitmapUtils
import kotlin.random.Random

class IconCache : MediaFiles.CoverHandler {
    /**
     * iconId is -1 when a bitmap was found, otherwise a placeholder index from get, and stays 0
     * for entries from loadedCover.
     */
    data class Cover(
        val source: String,
        var hasCover: Boolean = true,
        var bitmapString: String? = null,
        var bitmap: Bitmap? = null,
        var iconId: Int = 0
    )

    private val covers = HashMap<String, Cover>()

    /**
     * Returns null both for paths without a cover and for absent keys.
     */
    fun get(key: String): Bitmap? {
        synchronized(this) {
            Log.e("music", " get 00 ---------------->>  " + key)
            if (!covers.containsKey(key)) {
                synchronized(this) {
                    var bitmap = create(key)
                    val hasCover = bitmap != null
                    if (!hasCover) {
                        // With lastId 3, a draw of 7 sets lastId to 8, while a draw of 3 leaves it
                        // at 3.
                        val id = Random.nextInt(CNT)
                        if (id != lastId) {
                            lastId = (id + 1) % CNT
                        }
                    }
                    covers[key] = Cover(
                        source = key,
                        hasCover = hasCover,
                        bitmap = bitmap,
                        iconId = if (hasCover) -1 else lastId
                    )
                }
            }
            return covers[key]?.bitmap
        }
    }

    @Synchronized
    fun getResId(key: String): Int? {
        val d = covers[key]
        Log.e("music", " getResId " + key + " ---->>  " + d?.iconId)
        return covers[key]?.iconId
    }

    fun create(key: String): Bitmap? {
        Log.e("music", " create 00 ---------------->>  " + key)
        return createAlbumCover(key)
    }

    /**
     * Placeholder index shared across get calls, kept below CNT by the modulo.
     */
    private var lastId = 0
    private val CNT = 10

    /**
     * 获取专辑封面
     */
    fun createAlbumCover(path: String): Bitmap? {
        // Each call makes and frees its own retriever.
        val mmr = MediaMetadataRetriever()
        try {
            //根据文件路径获取缩略图
            mmr.setDataSource(path)
        } catch (e: Exception) {
            // A failing source is logged, not rethrown; the frame and picture lookups still run.
            e.printStackTrace()
        }
        //如果是video 获取第一帧
        val bitmap = mmr.getFrameAtTime(-1)
        var cover: Bitmap? = null

        // The frame is scaled within 240 by 240, then handed to handleVideoCover.
        if (bitmap != null) {
            cover =
                handleVideoCover(BitmapUtils.scaleNotDeform(bitmap, 240f, 240f))
        }
        // The embedded picture is used only when no video cover was made; undecodable bytes leave
        // the result null.
        if (cover == null) {
            //如果是音频 获取封面图
            val picture = mmr.embeddedPicture
            if (picture != null) {
                val pictureBitmap =
                    BitmapFactory.decodeByteArray(picture, 0, picture.size)
                if (pictureBitmap != null) {
                    cover = handleAudioCover(pictureBitmap)
                }
            }
        }
        mmr.close()
        mmr.release()
        return cover
    }

    /**
     * Null input gives null; audio passes 240 by 240 to filletBitmap, video 180 by 100.
     */
    override fun handleAudioCover(bitmap: Bitmap?): Bitmap? {
        return bitmap?.let { BitmapUtils.filletBitmap(it, 240f, 240f, 12f, false) }
    }

    @Synchronized
    override fun handleVideoCover(bitmap: Bitmap?): Bitmap? {
        return bitmap?.let { BitmapUtils.filletBitmap(it, 180f, 100f, 12f, false) }
    }

    /**
     * Drops each entry whose path contains dirPath as a substring, recycling its bitmap first;
     * removing through the iterator keeps the loop valid.
     */
    override fun removeWith(dirPath: String) {
        synchronized(this) {
            val iterator = covers.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                if (key.contains(dirPath)) {
                    val bitmap = entry.value.bitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    iterator.remove()
                }
            }
        }
    }


    /**
     * Replaces any entry for path; hasCover is true when either form is given.
     */
    override fun loadedCover(path: String, bitmapString: String?, bitmap: Bitmap?) {
        synchronized(this) {
            covers[path] = Cover(
                source = path,
                hasCover = bitmapString != null || bitmap != null,
                bitmapString = bitmapString,
                bitmap = bitmap
            )
        }
    }
}

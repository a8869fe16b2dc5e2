/*
 * Room entity for videos in the "video" table, adding frame dimensions to MediaSource. Its cover
 * image is decoded from the video file on every access rather than stored.
 */
package com.valdetra.media.entities

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.room.Entity

import com.valdetra.utils.BitmapUtils

import java.io.IOException

@Entity(tableName = "video")
data class VideoSource(
    val width: Int,
    val height: Int
) : MediaSource() {

    @Throws(CloneNotSupportedException::class)
    override public fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /**
     * Each read opens the file at path with MediaMetadataRetriever; time -1 lets the retriever
     * choose a frame, which is scaled to fit 120 by 120 or left null when no frame is returned.
     */
    override val albumCover: Bitmap?
        @Throws(IOException::class)
        get() {
        var bitmap: Bitmap? = null
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(path)
        val image = mmr.getFrameAtTime(-1)
        if (image != null) {
            bitmap = BitmapUtils.scaleNotDeform(image, 120f, 120f)
        }
        mmr.release()
        return bitmap
    }

    /**
     * Only width and height feed the hash, so videos with the same dimensions share a hash code.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoSource:(width=$width, height=$height ${super.toString()}) "
    }


}

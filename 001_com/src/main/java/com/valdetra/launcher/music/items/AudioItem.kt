/*
 * Shows one AudioSource as a music track row and starts playback when the row is clicked.
 * onBindViewHolder tags the cover view with the bound track, then fills in the favorite box,
 * selected state, title and artist. It then asks MusicRes for a cover bitmap, and the callback
 * checks that tag before writing. Subclasses change only onClick, passing a different first
 * argument to playPlayListWithId.
 */
package com.valdetra.launcher.music.items

import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MusicEntry
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

open class AudioItem : Node<AudioSource>() {
    override fun getViewType(): Int {
        return R.layout.music_track_layout
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        holder.setImageView(R.id.music_item_cover, null)
        val cover = holder.findViewById<ImageView>(R.id.music_item_cover)
        // The tag is the track object itself, so the callback below can compare it by identity.
        cover?.setTag(R.id.music_item_cover, data)
        holder.findViewById<CheckBox>(R.id.music_item_favorite)?.let {
            // A null track shows as not a favorite. The box is display-only, so clicks go to the
            // row.
            it.isChecked = data?.favorite ?: false
            it.isClickable = false
        }
        data?.let {
            // The row is selected only when the playing song has the same path as this track. With
            // no playing song, it stays unselected.
            holder.itemView.isSelected = LauncherApplication.me.musicPresenter.playingSong?.let { playingSong ->
                playingSong.path == it.path
            } ?: false
            // The playing row scrolls its title as a marquee, and other rows cut the title off
            // with an ellipsis.
            val ellipsize = if(holder.itemView.isSelected) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            holder.setTextView(R.id.music_item_title, ellipsize)
            holder.setTextView(R.id.music_item_title, it.displayName ?: "")
            if (it.artist == MediaFiles.UNKNOWN) {
                holder.setTextView(R.id.music_item_artist, R.string.artist_unknown)
            } else {
                holder.setTextView(R.id.music_item_artist, it.artist!!)
            }
            // The callback writes into this holder only if it is still bound to the same track
            // when it fires.
            MusicRes.require().handleMusic(it) { _, bitmap ->
                if (cover?.getTag(R.id.music_item_cover) === it) {
                    holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
                }
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        // A track without an id starts nothing; otherwise its id is played with 2 as the first
        // argument.
        data?.id?.let{
            MusicEntry.musicPresenter?.playPlayListWithId(2,  it)
        }
    }
}

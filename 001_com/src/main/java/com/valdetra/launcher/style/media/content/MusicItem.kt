/*
 * Binds one AudioSource row in the media list and keeps its selected state in step with playback.
 * Each bound item registers itself as a play-state listener and tags its row view with itself, so
 * that when a recycled view is rebound the earlier owner is unregistered and detached. Clicking a
 * row plays playlist 1 starting at the song's id.
 */
package com.valdetra.launcher.style.media.content

import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox

import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.MusicEntry
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.MediaFiles
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

import androidx.recyclerview.widget.RecyclerView

import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

open class MusicItem : Node<AudioSource>(), MediaPresenter.OnPlayStateChangedListener {
    /**
     * Row currently bound to this item; onChanged updates it, and it is cleared when another item
     * takes the view.
     */
    private var viewHolder: ViewHolder? = null

    private val presenter: MediaPresenter
        get() = LauncherApplication.me.musicPresenter

    override fun getViewType() = R.layout.style_media_item_layout

    /**
     * The row is selected only when the reported source's path equals this song's path, so a null
     * source clears the selection.
     */
    override fun onChanged(isPlaying: Boolean, source: MediaSource?) {
        val itemView = viewHolder?.itemView
        itemView?.isSelected = source != null && source.path == data?.path
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // The shown index is 1-based and zero-padded, e.g. layout position 4 becomes "05".
        val position = holder.layoutPosition + 1
        holder.setTextView(R.id.music_item_index, String.format("%02d", position))
        holder.setImageView(R.id.music_item_cover, null)
        holder.itemView.isSelected = false
        // Unregistering before the later register means rebinding the same item leaves one
        // registration.
        presenter.unregisterOnPlayStateChangedListener(this)
        val previous = holder.itemView.getTag(R.id.music_item_cover) as? MusicItem
        // Detach the item that last used this view, but only if it still points at this holder.
        if (previous != null && previous !== this && previous.viewHolder === holder) {
            presenter.unregisterOnPlayStateChangedListener(previous)
            previous.viewHolder = null
        }
        holder.itemView.setTag(R.id.music_item_cover, this)

        viewHolder = holder
        // With no song the row keeps the reset index, cover and selection and gets no listener.
        val song = data ?: return
        presenter.registerOnPlayStateChangedListener(this)

        holder.setTextView(R.id.music_item_title, TextUtils.TruncateAt.END)
        holder.setTextView(R.id.music_item_title, song.displayName ?: "")
        if (song.artist == MediaFiles.UNKNOWN) {
            holder.setTextView(R.id.music_item_artist, R.string.artist_unknown)
        } else {
            holder.setTextView(R.id.music_item_artist, song.artist!!)
        }
        MusicRes.require().handleMusic(song) { _, bitmap
            -> holder.setImageViewWithBimap(R.id.music_item_cover, bitmap)
        }

        val mCheckBox = holder.itemView.findViewById<CheckBox>(R.id.style_music_favorite)
        if (mCheckBox != null) {
            Log.e("musicitem", "song.artist   artist:" + song.artist + "  favorite:" + song.favorite)
            mCheckBox.isChecked = song.favorite
            // The checkbox only shows the favorite flag; taps do not toggle it.
            mCheckBox.isClickable = false
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        val song = data ?: return
        MusicEntry.musicPresenter?.playPlayListWithId(1, song.id!!)
    }
}

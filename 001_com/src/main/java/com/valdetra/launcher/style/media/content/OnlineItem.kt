/*
 * Renders one online radio station as a list row and keeps the row selected while the online
 * presenter plays that station. Binding ties the holder to this item, registers for play-state
 * changes and fills title, location text, cover and favourite box from an asynchronous lookup by
 * path; a click asks the presenter to play by the station's id.
 */
package com.valdetra.launcher.style.media.content

import android.graphics.Bitmap
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.utils.RadioRes
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.service.MediaPresenter
import syu.recyclerview.Node
import syu.recyclerview.ViewHolder

class OnlineItem : Node<RadioSource>(), MediaPresenter.OnPlayStateChangedListener {

    private val mPresenter: MediaPresenter
        get() = LauncherApplication.me.onlinePresenter

    private var viewHolder: ViewHolder? = null

    override fun onChanged(
        isPlaying: Boolean, source: MediaSource?
    ) {
        viewHolder?.itemView?.let { itemView ->
            val b = source != null && source.path == data?.path
            itemView.isSelected = b
        }
    }

    override fun getViewType(): Int {
        return R.layout.style_online_item_layout
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // The index is one-based and zero-padded to two digits, so position 0 shows 01 and
        // position 11 shows 12.
        holder.setTextView(R.id.music_item_index, String.format("%02d", holder.layoutPosition + 1))
        // Clears the cover and the selection left over from a recycled row; the async lookup fills
        // in the cover, and the registration below marks the playing row at once.
        holder.setImageViewWithBimap(R.id.music_item_cover, null)
        holder.itemView.isSelected = false
        // Dropped before the register call below, so an item bound without data stays
        // unregistered.
        mPresenter.unregisterOnPlayStateChangedListener(this)
        // The item that last used this holder stops touching this row.
        (holder.itemView.getTag(R.id.music_item_index) as? OnlineItem)?.let {
            if (it !== this && it.viewHolder === holder) it.viewHolder = null
        }
        holder.itemView.setTag(R.id.music_item_index, this)
        viewHolder = holder
        data?.run {
            mPresenter.registerOnPlayStateChangedListener(this@OnlineItem)
            RadioRes.require().handleOnline(path) { source, bmp ->
                holder.setTextView(
                    R.id.music_item_title, source?.title ?: holder.itemView.resources.getString(R.string.mode_online_title)
                )
                holder.setTextView(
                    R.id.music_item_artist, "${source?.country ?: ""} ${source?.local ?: ""} ${source?.type ?: ""}"
                )
                holder.setImageViewWithBimap(R.id.music_item_cover, bmp)
                holder.itemView.findViewById<CheckBox>(R.id.style_online_favorite)?.let {
                    it.isChecked = source?.favorite ?: false
                    // The box only shows the stored favourite flag and takes no taps.
                    it.isClickable = false
                }
            }
        }
    }

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        data?.run {
            // The station id must be non-null here, or the click throws.
            mPresenter.playPlayListWithId(
                8, id!!
            )
        }
    }

    /**
     * Two items are equal when their station data is equal; anything else is left to Node's
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is OnlineItem) {
            data == other.data
        } else {
            super.equals(other)
        }
    }
}

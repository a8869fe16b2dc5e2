/*
 * On click, plays the bound track's id with 1 as the first argument; a track without an id does
 * nothing.
 */
package com.valdetra.launcher.music.items

import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.MusicEntry

open class PlayListItem : AudioItem() {

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int)
    {
        data?.id?.let{
            MusicEntry.musicPresenter?.playPlayListWithId(1,  it)
        }
    }
}

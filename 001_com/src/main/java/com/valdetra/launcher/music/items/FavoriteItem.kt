/*
 * On click, plays the entry at the clicked position of MusicEntry.favorites, not the bound data,
 * with 3 as the first argument.
 */
package com.valdetra.launcher.music.items

import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.MusicEntry

class FavoriteItem():AudioItem(){

    override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
        MusicEntry.favorites?.let {
            it[position]?.let {
                MusicEntry.musicPresenter?.playPlayListWithId(3,  it.id!!)
            }
        }
    }
}

/*
 * Holds process-wide mutable music state: the audio lists, the presenter, and a LiveData list
 * index starting at 1.
 */
package com.valdetra.launcher

import androidx.lifecycle.MutableLiveData

import com.valdetra.media.entities.MediaSource
import com.valdetra.media.service.MediaPresenter

object MusicEntry {
    var allAudios: List<MediaSource>? = null
    var musicPresenter: MediaPresenter? = null
    var favorites: List<MediaSource>? = null
    val musicListIndex = MutableLiveData<Int>().apply { value = 1 }
}

/*
 * Exposes the media DAO's queries to the UI as flows, with fixed queries as properties and
 * folder-filtered ones as functions that take a path. Most are wrapped in distinctUntilChanged, so
 * collectors skip an emission equal to the previous one; a few DAO results are returned unchanged.
 * Two LiveData fields carry storage-device and scan state that callers set.
 */
package com.valdetra.media.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valdetra.media.dao.MediaDao
import com.valdetra.media.entities.PlayListWithAudios
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class MediaModel(private val mediaDao:MediaDao):ViewModel() {
    fun allRadios() = mediaDao.allRadios()

    /**
     * A get() property calls the DAO on every read, so each access builds a new flow rather than
     * sharing one.
     */
    val foldersWithFavorite get() = mediaDao.getFoldersWithFavorite().distinctUntilChanged()
    val foldersOfVideoWithFavorite get() = mediaDao.getFoldersOfVideoWithFavorite()
    val folders get() = mediaDao.getFoldersFlow().distinctUntilChanged()
    fun getFoldersWithFolder(folder:String) = mediaDao.getFoldersByPath(folder).distinctUntilChanged()
    val favorites get() = mediaDao.getFavorites().distinctUntilChanged()
    val artists get() = mediaDao.getArtists().distinctUntilChanged()
    val artistsWithFavorite get() = mediaDao.getArtistsWithFavorite().distinctUntilChanged()
    fun getArtistsWithFolder(folder:String) = mediaDao.getArtistsByPath(folder).distinctUntilChanged()
    fun getAudiosByPath(folder:String) = mediaDao.getAudioSourcesFlowWithFilter(folder).distinctUntilChanged()
    val albums get() = mediaDao.getAlbums().distinctUntilChanged()
    fun getAlbumsWithFolder(folder:String) = mediaDao.getAlbumsByPath(folder).distinctUntilChanged()
    val albumsWithFavorite get() = mediaDao.getAlbumsWithFavorite().distinctUntilChanged()
    val videoFavorites get() = mediaDao.getVideoFavorites().distinctUntilChanged()
    val foldersOfVideo get() = mediaDao.getFoldersOfVideo()
    fun getFoldersOfVideoWithFolder(folder:String) = mediaDao.getFoldersOfVideoWithFolder(folder)
    fun getVideosByPath(folder:String) = mediaDao.getVideosByPath(folder).distinctUntilChanged()
    val allVideos get() = mediaDao.allVideos()

    /**
     * With the safe call, this property is null whenever the DAO returns null.
     */
    val allSongs get() = mediaDao.allAudioSources()?.distinctUntilChanged()

    val storageDevices = MutableLiveData<List<String>>()
    /**
     * Observers see false before any scan starts, while storageDevices holds no value until
     * something sets it.
     */
    val scanning = MutableLiveData<Boolean>().apply { value = false }

    fun getPlayListById(id:Int):Flow<PlayListWithAudios>{
        return mediaDao.getPlayListById(id).distinctUntilChanged()
    }

    fun getMediaDao():MediaDao = mediaDao
}

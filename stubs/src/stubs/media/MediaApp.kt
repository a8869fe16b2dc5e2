/*
 * Stand-in for the media app (package com.valdetra.media), an outside program: the launcher binds
 * its music and online radio services and reads its provider content://com.valdetra.media. It is
 * built from the project's own server classes: BaseMediaApp with MediaDatabase, MediaFiles scanning
 * each storage that is mounted into the database, PlaybackService serving MusicService (below),
 * RadioService serving OnlineRadioService and MediaProvider over the database. The host runs them
 * in the media app's place: it creates this application and the services, answers the launcher's
 * bind intents with their binders and registers the provider; the launcher never starts them.
 */
package stubs.media

import android.net.Uri
import androidx.room.InvalidationTracker
import com.valdetra.media.BaseMediaApp
import com.valdetra.media.provider.MediaConstant
import com.valdetra.media.service.PlaybackService

class MediaApp : BaseMediaApp() {

    override fun onCreate() {
        super.onCreate()
        // the launcher reloads play lists 1 and 8 when their URIs are notified: their links, songs and stations
        database.invalidationTracker.addObserver(object : InvalidationTracker.Observer("PlaylistAudioCrossRef", "PlaylistRadioCrossRef", "song", "radio") {
            override fun onInvalidated(tables: Set<String>) {
                for (list in arrayOf(MediaConstant.PLAY_LIST_ID, MediaConstant.RADIO_LIST_ID)) {
                    contentResolver.notifyChange(Uri.parse("${MediaConstant.LIST_TABLE_URI}/$list"), null)
                }
            }
        })
        mediaFiles.monitorUDiskMount(this)
        mediaFiles.scanMounted(this)
    }
}

/**
 * The music service (action PlaybackService.AUDIO): when a scan ends while it holds no play list,
 * it plays all songs from the first, which its binder keeps as play list 1.
 */
class MusicService : PlaybackService(), BaseMediaApp.OnScanStateListener {

    override fun onCreate() {
        super.onCreate()
        (application as BaseMediaApp).addOnScanStateListener(this)
    }

    override fun onScanStateChanged(scanning: Boolean, rootFolder: String?) {
        if (scanning || playList.isNotEmpty()) return
        val first = (application as BaseMediaApp).database.mediaDao().listOfAllAudio().firstOrNull() ?: return
        binder?.playListWithId(MediaConstant.ALLAUDIO_LIST_ID, first.id!!)
    }
}

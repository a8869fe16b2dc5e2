/*
 * Prunes the media database: every stored folder that is no longer mounted loses its audio
 * sources, video sources and covers, then historical audio and video entries whose files are gone
 * are deleted.
 */
package com.valdetra.media

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import syu.utils.FileUtils

internal class MediaFilesCheckMountedClosure(
    private val mediaFiles: MediaFiles,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        mediaFiles.mediaDao.getFolders().forEach { folder ->
            Log.e("MediaFiles", "checkMounted ---- dir path: $folder")
            if (!mediaFiles.isMounted(folder)) {
                mediaFiles.mediaDao.deleteAudioSource(folder)
                mediaFiles.mediaDao.deleteVideoSource(folder)
                mediaFiles.mCoverHandler?.removeWith(folder)
            }
        }
        // This runs after the folder pass. A null history list skips the delete, while an empty
        // filtered list still calls delete with no arguments.
        mediaFiles.mediaDao.historicalAudio()?.filter { !FileUtils.exists(it.path) }?.let {
            mediaFiles.mediaDao.delete(*it.toTypedArray())
        }
        mediaFiles.mediaDao.historicalVideo()?.filter { !FileUtils.exists(it.path) }?.let {
            mediaFiles.mediaDao.delete(*it.toTypedArray())
        }
    }
}

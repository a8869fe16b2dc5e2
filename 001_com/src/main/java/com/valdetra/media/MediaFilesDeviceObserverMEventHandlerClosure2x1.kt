/*
 * Handles folder-observer events for one media device. When a write finishes on a visible file
 * that is outside the ignored folders and large enough, the file is converted into an audio or
 * video source and inserted on the IO dispatcher. A delete removes the database sources and the
 * cover for that path. DELETE_SELF and CREATE are only logged.
 */
package com.valdetra.media

import android.os.FileObserver
import android.util.Log
import com.valdetra.utils.FolderObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaFilesDeviceObserverMEventHandlerClosure2x1(
    private val observer: MediaFiles.DeviceObserver,
    private val files: MediaFiles,
) : FolderObserver.EventHandler {

    override fun onEvent(event: Int, path: String) {
        when (event) {
            FileObserver.CLOSE_WRITE -> {
                if (path != null) {
                    val file = File(path)
                    // Files that are hidden or already gone are dropped before any filter setting
                    // is read.
                    if (file.exists() && !file.isHidden) {
                        val ignoreDirs = files.mediaFilter.ignoreDirs
                        // Valid only outside the ignored folders and not below the minimum size
                        val isValid = ignoreDirs.none { path.startsWith(it) } &&
                            (file.length() >= files.mediaFilter.fileMinLength)
                        Log.e("MediaFiles", "------>>> WRITE IN -- path: $path isValid : $isValid")
                        if (!isValid) {
                            return
                        }
                        // Audio is checked first, so a file that matches both types is stored only
                        // as audio. A null conversion result inserts nothing.
                        if (files.isAudioSource(file)) {
                            CoroutineScope(Dispatchers.IO).launch {
                                files.file2AudioSource(file)?.let { files.mediaDao.insert(it) }
                            }
                        } else if (files.isVideoSource(file)) {
                            CoroutineScope(Dispatchers.IO).launch {
                                files.file2VideoSource(file)?.let { files.mediaDao.insert(it) }
                            }
                        }
                    }
                }
            }
            FileObserver.DELETE -> {
                Log.e("MediaFiles", "------>>> ${"DELETE"} -- Dev path: ${observer.path} path: $path")
                if (path != null) {
                    // Posting hands the removal to the work handler, so it is not done inside
                    // onEvent itself.
                    files.workHandler.post {
                        deleteSourceAndCover(files, path)
                    }
                }
            }
            FileObserver.DELETE_SELF -> {
                Log.e("MediaFiles", "------>>> DELETE_SELF -- path: $path")
            }
            FileObserver.CREATE -> {
                Log.e("MediaFiles", "------>>> CREATE -- path: $path")
            }
        }
    }

    companion object {

        /**
         * The database deletes start on the IO dispatcher without being awaited, so the cover
         * removal below may run before they finish.
         */
        private fun deleteSourceAndCover(files: MediaFiles, path: String) {
            CoroutineScope(Dispatchers.IO).launch {
                files.mediaDao.deleteAudioSource(path)
                files.mediaDao.deleteVideoSource(path)
            }
            files.mCoverHandler?.removeWith(path)
        }
    }
}

/*
 * With checkSqlite off, all files pass. Otherwise only files whose audio source id is negative
 * pass.
 */
package com.valdetra.media

import java.io.File

internal class MediaFilesProcessLoadMediaSourceClosure4x3(private val mediaFiles: MediaFiles) : (File) -> Boolean {

    override fun invoke(file: File) =
        (!mediaFiles.checkSqlite) || (mediaFiles.mediaDao.getAudioSourceId(file.path) < 0)
}

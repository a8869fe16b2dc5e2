/*
 * A suspend action that deletes every audio and video source stored for one path, audio first and
 * then video.
 */
package com.valdetra.media

import kotlinx.coroutines.CoroutineScope

internal class MediaFilesIsWaitingClosure1x2x1x1(
    private val files: MediaFiles,
    private val path: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        files.mediaDao.deleteAudioSource(path)
        files.mediaDao.deleteVideoSource(path)
    }
}

/*
 * Filters files by media type according to a mode fixed at construction. Both type checks run for
 * every file, whatever the mode.
 */
package com.valdetra.media

import java.io.File

internal class MediaFilesProcessLoadMediaSourceClosure4x4(private val mediaFiles: MediaFiles,
                                                          private val mode: Int
) : (File) -> Boolean {

    override fun invoke(file: File): Boolean {
        val isAudio = mediaFiles.isAudioSource(file)
        val isVideo = mediaFiles.isVideoSource(file)
        // 1 = audio only, 2 = video only, anything else = both
        return when (mode) {
            1 -> isAudio
            2 -> isVideo
            else -> isAudio || isVideo
        }
    }
}

package com.valdetra.media

import java.io.File

// Accepts only files at least as long as the media filter's minimum length.
internal class MediaFilesProcessLoadMediaSourceClosure4x5(private val mediaFiles: MediaFiles) : (File)-> Boolean {
    override fun invoke(file: File): Boolean {
       // A file that does not exist reports length 0, so it passes only when the minimum is 0 or
       // less.
       return file.length() >= mediaFiles.mediaFilter.fileMinLength
    }
}

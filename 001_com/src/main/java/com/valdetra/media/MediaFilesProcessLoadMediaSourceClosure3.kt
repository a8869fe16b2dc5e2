/*
 * Rejects directories whose path begins with any non-empty ignored prefix. Null or empty prefixes
 * never match.
 */
package com.valdetra.media

import java.io.File

internal class MediaFilesProcessLoadMediaSourceClosure3(private val mediaFiles: MediaFiles) : (File) -> Boolean {
    override fun invoke(dir: File) =
        mediaFiles.mediaFilter.ignoreDirs.none { !it.isNullOrEmpty() && dir.path.startsWith(it) }
}

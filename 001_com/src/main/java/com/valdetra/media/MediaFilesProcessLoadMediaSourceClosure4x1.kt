/*
 * A filter that accepts only regular files, so directories and missing paths are rejected.
 */
package com.valdetra.media

import java.io.File

internal object MediaFilesProcessLoadMediaSourceClosure4x1 : (File) -> Boolean {
    override fun invoke(file: File): Boolean = file.isFile
}

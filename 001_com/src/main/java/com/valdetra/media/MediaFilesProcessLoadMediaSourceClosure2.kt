/*
 * A filter that accepts only directories, so regular files and missing paths return false.
 */
package com.valdetra.media

import java.io.File

internal object MediaFilesProcessLoadMediaSourceClosure2 : (File) -> Boolean {
    override fun invoke(file: File): Boolean = file.isDirectory
}

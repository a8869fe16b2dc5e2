/*
 * Accepts files whose name has no leading dot, which excludes hidden files.
 */
package com.valdetra.media

import java.io.File

internal object MediaFilesProcessLoadMediaSourceClosure4x2 : (File) -> Boolean {
    override fun invoke(file: File): Boolean = !file.name.startsWith(".")
}

/*
 * Accepts a file only when its name does not start with a dot.
 */
package com.valdetra.media

import java.io.File

internal object MediaFilesProcessLoadMediaSourceClosure : (File) -> Boolean {
    override fun invoke(file: File): Boolean = !file.name.startsWith(".")
}

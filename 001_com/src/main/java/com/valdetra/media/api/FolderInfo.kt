/*
 * Folder grouping of media sources; equality compares only path, so differing titles still match.
 */
package com.valdetra.media.api

open class FolderInfo : MediaGroup() {
    lateinit var title: String
    lateinit var path: String

    override fun equals(other: Any?): Boolean {
        if (other is FolderInfo) {
            return other.path == path
        }
        return super.equals(other)
    }
}

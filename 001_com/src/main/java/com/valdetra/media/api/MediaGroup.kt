/*
 * Base holder for a group's media sources, favorite flag and optional path filter.
 */
package com.valdetra.media.api

import com.valdetra.media.entities.MediaSource

open class MediaGroup {
    var filterOfPath: String? = null
    var isFavorite: Boolean = false

    var mediaSources: List<MediaSource> = ArrayList()

}

/*
 * Table and column names shared by the provider's URI patterns and its SQL. The provider's table
 * strings, such as song and radio, must match the database schema's table names, because queries
 * and writes use them directly.
 */
package com.valdetra.media.provider

object Media {
    const val SONG_TABLE = "song"
    const val FOLDER_TABLE = "Folder"
    const val LIST_TABLE = "list"
    const val ONLINE_TABLE = "radio"
    const val VIDEO_TABLE = "video"
    const val ID = "_id"
    const val TITLE = "title"
    const val FAVORITE = "favorite"
    const val ARTIST = "artist"
    const val FOLDER = "folder"
    const val DISPLAY_NAME = "displayName"
    const val PATH = "path"
    const val LENGTH = "length"
    const val DURATION = "duration"
    const val VIDEO_WIDTH = "width"
    const val VIDEO_HEIGHT = "height"
    const val TYPE = "type"
    const val COUNTRY = "country"
    const val LOCAL = "local"
    const val FREQ = "freq"
    const val ICON = "icon"
    const val ALBUM = "album"
}

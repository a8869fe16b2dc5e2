/*
 * String names for the station table's columns, the table itself and a default string value,
 * shared as constants.
 */
package com.valdetra.radio

object Radio {
    const val ID = "_id"
    const val CITY = "city"
    const val COVER = "cover_path"
    const val TITLE = "title"
    const val FREQ = "freq"
    const val ONLINE = "online"
    const val URL = "url"
    const val ASSERT = "local_assert"
    const val FAVORITE = "favorite"

    const val TABLE = "city_station"


    const val DEF_STR = "DEF"




}

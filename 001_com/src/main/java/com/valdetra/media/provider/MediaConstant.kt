/*
 * Builds content URIs from the authority and table names, and defines UriMatcher codes and fixed
 * playlist ids. MediaProvider compares a list URI's last segment with PLAY_LIST_ID and
 * RADIO_LIST_ID to choose its join query.
 */
package com.valdetra.media.provider

object MediaConstant {
    const val AUTHORITY = "com.valdetra.media"
    const val SONG_TABLE_URI = "content://$AUTHORITY/${Media.SONG_TABLE}"
    const val FOLDER_TABLE_URI = "content://$AUTHORITY/${Media.FOLDER_TABLE}"
    const val LIST_TABLE_URI = "content://$AUTHORITY/${Media.LIST_TABLE}"
    const val ONLINE_TABLE_URI = "content://$AUTHORITY/${Media.ONLINE_TABLE}"
    const val VIDEO_TABLE_URI = "content://$AUTHORITY/${Media.VIDEO_TABLE}"

    /**
     * The default sort is by the id column.
     */
    const val DEF_ORDER = "${Media.ID}"
    /**
     * Match codes for the provider's UriMatcher, which must differ from one another and from
     * NO_MATCH, which is -1.
     */
    const val SONG_CODE = 1
    const val LIST_CODE = 2
    const val VIDEO_CODE = 3
    const val FOLDER_CODE = 4
    const val ONLINE_CODE = 5
    const val ONLINE_LIST_CODE = 6

    /**播放列表*/
    const val PLAY_LIST_ID = 1
    /**所有音乐列表*/
    const val ALLAUDIO_LIST_ID = 2
    /**收藏列表*/
    const val FAVORITE_LIST_ID = 3

    /**
     * Video ids are not in numeric order: favorites is 6 and all videos is 5.
     */
    const val VIDEO_PLAY_LIST_ID = 4
    const val VIDEO_FAVORITE_LIST_ID = 6
    const val ALLVIDEO_LIST_ID = 5

    const val RADIO_PLAY_LIST_ID = 7
    const val RADIO_LIST_ID = 8
    const val RADIO_FAVORITE_LIST_ID = 9
}

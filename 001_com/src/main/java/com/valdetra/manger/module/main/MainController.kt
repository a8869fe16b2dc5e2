/*
 * Turns each request into a call to BaseController.sendCmd with a fixed command number and returns
 * its Boolean result. The manager defaults to the one from AutoManager.requestInstance(). The
 * methods that send command 23 all start with appid and then a sub-code: text values go in a
 * string array, numeric ones as ints.
 */
package com.valdetra.manger.module.main

import com.valdetra.manger.AutoManager
import com.valdetra.manger.module.BaseController
import com.valdetra.remote.ModuleManager

class MainController(manager: ModuleManager = AutoManager.requestInstance().moduleManager) :
    BaseController(manager, 0) {

    fun boot(on: Boolean): Boolean {
        // The flag goes out as 1 for true and 0 for false.
        return sendCmd(17, if (on) 1 else 0)
    }

    fun navi(): Boolean {
        return sendCmd(24, 0)
    }

    fun openAppId(appid: Int): Boolean {
        return sendCmd(0, appid)
    }

    //  开启视频
    fun openVideoChannel(videoId: Int, on: Boolean): Boolean {
        // videoId is sent twice when on and once with 0 when off, e.g. (22, 3, 3) or (22, 3, 0).
        return sendCmd(22, videoId, if (on) videoId else 0)
    }

    fun sendOnClick(keyCode: Int): Boolean {
        return sendCmd(133, keyCode)
    }

    fun setBrightnessLevel(level: Int): Boolean {
        return sendCmd(10, level)
    }

    fun setUiMode(mode: Int): Boolean {
        return sendCmd(178, mode)
    }

    fun syncAlbumOfId3(appid: Int, album: String): Boolean {
        // The title, artist and album methods differ only in sub-code 0, 1 or 2; the null slot
        // carries no extra data.
        return sendCmd(23, intArrayOf(appid, 2), null, arrayOf(album))
    }

    fun syncArtistOfId3(appid: Int, artist: String): Boolean {
        return sendCmd(23, intArrayOf(appid, 1), null, arrayOf(artist))
    }

    fun syncMediaType(appid: Int, type: Int): Boolean {
        return sendCmd(23, intArrayOf(appid, 10, type))
    }

    fun syncPlayProgress(appid: Int, playTime: Int, duration: Int): Boolean {
        // These ints are passed as separate arguments, not in an IntArray as in syncMediaType.
        return sendCmd(23, appid, 5, playTime, duration)
    }

    fun syncPlayState(appid: Int, playing: Boolean): Boolean {
        // Playing maps to 0 and not playing to 2.
        return sendCmd(23, intArrayOf(appid, 3, if (playing) 0 else 2))
    }

    fun syncTitleOfId3(appid: Int, title: String): Boolean {
        return sendCmd(23, intArrayOf(appid, 0), null, arrayOf(title))
    }

    fun syncTrackInfo(appid: Int, index: Int, total: Int): Boolean {
        return sendCmd(23, appid, 4, index, total)
    }
}

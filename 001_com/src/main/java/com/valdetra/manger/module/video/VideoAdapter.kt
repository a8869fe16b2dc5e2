/*
 * Tracks three inputs for one adapter id (a format code, a signal flag and a selected video id),
 * each set through a filtered response call. It reports when they together become ready or stop
 * being ready. Each response method that accepts its filter runs mVideoChangedRunner on the
 * calling thread. That runnable recomputes readiness and calls videoReady or videoInvalid only
 * when the result flips.
 */
package com.valdetra.manger.module.video

import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import com.valdetra.utils.Utils

abstract class VideoAdapter(val id: Int) {

    var videoSize: Size? = null

    var hasSignal: Boolean = false
    var videoId: Int = 0
    var videoFormat: Int = -1

    /**
     * The thread is named per adapter id and is started before its looper is read for the Handler.
     */
    val mHandler =
        HandlerThread("VideoAdapter-$id").apply {
            start()
        }.run {
            Handler(looper)
        }

    open fun getResolution(): Size? = null

    /**
     * filter[0] format
     * filter[1] id
     * filter[2x]  inId
     */
    fun responseFormat(vararg filter: Int) {

        // The conditions short-circuit left to right, so videoFormat is written only when the id
        // filters pass. For example, with id 5, (3, 5) sets format 3, while (3, 5, 7) is rejected
        // because the inId list [7] has no 5.
        val formatChanged = (
                if (Utils.checkIndex(filter, 2)) {
                    filter.copyOfRange(2, filter.count()).contains(id)
                } else true
                ) && (
                if (Utils.checkIndex(filter, 1)) {
                    filter[1] == id
                } else true
                ) && if (Utils.checkIndex(filter, 0)) {
            videoFormat = filter[0]
            true
        } else false

        if (formatChanged) {
            mVideoChangedRunner.run()
        }
    }

    /**
     * filter[0] hasSignal
     * filter[1] id
     * filter[2x]  inId
     */
    fun responseSignal(vararg filter: Int) {

        val signalChanged = (
                if (Utils.checkIndex(filter, 2)) {
                    filter.copyOfRange(2, filter.count()).contains(id)
                } else true
                ) && (
                if (Utils.checkIndex(filter, 1)) {
                    filter[1] == id
                } else true
                ) && if (Utils.checkIndex(filter, 0)) {
            hasSignal = filter[0] > 0
            true
        } else false

        if (signalChanged) {
            mVideoChangedRunner.run()
        }
    }

    /**
     * filter[0] videoId
     * filter[1] id
     * filter[2x]  inId
     */
    fun responseVideoId(vararg filter: Int) {

        val videoIdChanged = (
                if (Utils.checkIndex(filter, 2)) {
                    filter.copyOfRange(2, filter.count()).contains(id)
                } else true
                ) && if (Utils.checkIndex(filter, 1)) {
            // This adapter is selected only when filter[0] equals this id and filter[1] is 1. Any
            // other pair clears videoId to 0 but still triggers a recheck.
            videoId = if (filter[0] == id && filter[1] == 1) id else 0
            true
        } else false

        if (videoIdChanged) {
            mVideoChangedRunner.run()
        }
    }

    private val mVideoChangedRunner = Runnable {
        // The initial format is -1, so being ready needs a format report, a signal and a
        // selection.
        val videoReady = videoId == id && hasSignal && videoFormat > -1

        if (already != videoReady) {
            already = videoReady
            if (already) {
                videoSize = getResolution()
                videoReady(videoFormat, videoSize)
            } else {
                videoInvalid()
            }
        }
    }

    /**
     * Holds the last reported state. Comparing against it makes the callbacks edge-triggered, so
     * repeated identical reports fire nothing.
     */
    var already: Boolean = false

    abstract fun videoInvalid()

    abstract fun videoReady(videoFormat: Int, size: Size? = null)

}

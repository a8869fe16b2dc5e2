/*
 * Picks a cover bitmap for a radio frequency and hands it, with the matching station, to the
 * callback on the main thread. Three sources are tried in order, and the first that yields a
 * bitmap ends the search: a local asset with the same freq, the station's own cover drawable, then
 * a random icon from res keyed by the frequency text. Every attempt writes into one
 * AtomicReference, which the main-thread launch reads.
 */
package com.valdetra.launcher.utils

import android.graphics.Bitmap
import com.valdetra.launcher.R
import com.valdetra.radio.entities.RadioStation
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class RadioResHandleRadioClosure(
    private val freq: Int?,
    private val res: RadioRes,
    private val city: String,
    private val callback: ((RadioStation?, Bitmap) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null freq skips the query, so the list is empty and station stays null.
        val stations = freq?.let {
            RadioProviderUtils.findRadioByCityAndFreq(res.mContext.contentResolver, city, it)
        } ?: arrayListOf()
        val station = stations.find { it.freq == freq }
        // The same value serves as both width and height, so both rounded covers come out square.
        val icWidth = res.mRes.getDimension(R.dimen.style_media_widget_icon_size)

        // One holder shared by all cover lookups and handed to the main-thread callbacks
        val iconBitmap = AtomicReference<Bitmap?>()

        //本地封面
        var stationBitmap: Bitmap? = null
        res.mLocalAssert.value?.find { it.freq == freq }
            ?.let { BitmapUtils.loadBitmap(it.cover!!) }?.let {
                stationBitmap = BitmapUtils.filletBitmap(
                    it,
                    icWidth,
                    icWidth,
                    res.mRes.getDimension(R.dimen.auto_style_host_card_radius)
                )
            }
        iconBitmap.set(stationBitmap)
        if (iconBitmap.get() != null) {
            // The first hit goes to RadioResHandleRadioClosure1x1 with the shared holder, and the
            // return below skips the later sources.
            CoroutineScope(Dispatchers.Main).launch(
                block = RadioResHandleRadioClosure1x1(callback, station, iconBitmap)
            )
            return
        }

        var drawableBitmap: Bitmap? = null
        station?.cover?.let {
            res.getDrawableFromRes(it)
        }?.let {
            val converted = BitmapUtils.drawable2Bitmap(it)
            drawableBitmap = BitmapUtils.filletBitmap(
                converted,
                icWidth,
                icWidth,
                res.mRes.getDimension(R.dimen.auto_style_host_card_radius)
            )
        }
        iconBitmap.set(drawableBitmap)
        //    radio app default cover
        if (iconBitmap.get() != null) {
            CoroutineScope(Dispatchers.Main).launch {
                callback?.invoke(station, iconBitmap.get()!!)
            }
            return
        }

        //随机封面
        iconBitmap.set(res.getRandomByFreq(freq.toString()))
        // If even the random source gives nothing, the callback is never invoked.
        if (iconBitmap.get() != null) {
            CoroutineScope(Dispatchers.Main).launch {
                callback?.invoke(station, iconBitmap.get()!!)
            }
        }
    }
}

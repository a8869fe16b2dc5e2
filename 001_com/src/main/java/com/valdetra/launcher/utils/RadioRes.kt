/*
 * Resolves cover bitmaps for local radio stations and online radio sources, and keeps the current
 * frequency icon for registered listeners. One shared instance is built through initialize, and
 * require only returns it afterwards. Building it loads an optional skin file and reads the online
 * list. It also schedules an icon refresh after frequency changes and starts a content observer
 * that reloads the local station list into mLocalAssert. handleOnline tries three sources in turn
 * on the IO dispatcher: a local cover, then a skin drawable, then a random music icon, and
 * delivers the result on the main dispatcher.
 */
package com.valdetra.launcher.utils

import android.content.Context
import android.content.res.Resources
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.module.radio.RadioModel
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.radio.entities.RadioStation
import com.valdetra.radio.provider.RadioProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.skin.Skin
import qin.skin.SkinCore
import qin.skin.SkinDelegate
import syu.utils.FileUtils
import java.util.concurrent.atomic.AtomicReference

class RadioRes(val mContext: Context, val handler: Handler) {
    private val radioModel: RadioModel by lazy(RadioResRadioModelClosure2)
    internal val mRes: Resources = mContext.resources
    private var mSkinCore = SkinCore.skinCore()
    /**
     * Starts as an empty list, not null, so lookups made before the first provider change simply
     * find no match.
     */
    internal val mLocalAssert = MutableLiveData<List<RadioStation>>().apply { value = ArrayList() }
    /**
     * Cached result of the last online-list query, refreshed each time the onlineList getter runs.
     */
    private var mOnlineStations: List<RadioSource>? = null
    var mFreqIcon: Bitmap? = null
    /**
     * Listeners for frequency icon updates; addUpdateRadioIconHandler keeps duplicates out.
     */
    val mUpdateFreqIcons = mutableListOf<LauncherApplication.UpdateIcon>()

    // Debounced refresh of the frequency icon, posted whenever the frequency changes
    private val updateFreqIcon = object : Runnable {
        override fun run() {
            val freq: Int = radioModel.mFreq.value ?: 0
            // A missing or zero frequency is replaced by 8750 before the work moves to the IO
            // dispatcher.
            val ref = AtomicReference<Int?>(if (freq == 0) 8750 else freq)
            CoroutineScope(Dispatchers.IO).launch(
                block = RadioResUpdateFreqIconRunClosure1x1(this@RadioRes, ref)
            )
        }
    }

    /**
     * Width and height get the same dimension; handleOnline reuses fixWidth, fixHeight and mRadius
     * so skin icons are rounded to the same shape as random ones.
     */
    private val radioRandomCache = RandomIconCache(
        "radio_icon_0",
        3,
        0,
        mRes.getDimension(R.dimen.style_media_widget_icon_size),
        mRes.getDimension(
            R.dimen.style_media_widget_icon_size
        ),
        mRes.getDimension(R.dimen.auto_style_host_card_radius)
    )

    /**
     * Created lazily on first registration, and the same instance must be passed to unregister.
     */
    private val handleLocalAssert by lazy {
        object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // postValue is used because the callback runs on the given handler's thread, which
                // need not be the main thread.
                mLocalAssert.postValue(
                    RadioProviderUtils.queryLocalAssert(
                        mContext.contentResolver
                    )
                )
            }

            /**
             * This override only calls super; the platform's default two-argument onChange
             * forwards to the one-argument version, so the reload still runs.
             */
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
            }
        }
    }

    private var radioRes: SkinDelegate? = null

    init {
        // Without the file, radioRes stays null and getDrawableFromRes returns null for every
        // name.
        if (radioRes == null && FileUtils.exists("odm/app/cabinet.data"))
            radioRes = SkinDelegate(mContext, Skin.loadSkin(mContext, "odm/app/cabinet.data"))
        // The getter is read only for its side effect of filling mOnlineStations.
        onlineList
        radioModel.mFreq.observeForever {
            // Each change cancels the pending refresh and posts it again, so a burst of changes
            // yields one refresh 125 ms after the last.
            handler.removeCallbacks(updateFreqIcon)
            handler.postDelayed(updateFreqIcon, 125)
        }
        registerLocalAssertObserver()
    }

    companion object {

        private var me: RadioRes? = null

        /**
         * The first call wins, and the context and handler of later calls are ignored; the check
         * is not synchronized.
         */
        fun initialize(context: Context, handler: Handler): RadioRes {
            if (me == null)
                me = RadioRes(context.applicationContext, handler)
            return me!!
        }

        /**
         * Throws a NullPointerException if initialize has not run yet.
         */
        fun require(): RadioRes {
            return me!!
        }

    }

    val onlineList: List<RadioSource>?
        get() {
            val list: List<RadioSource>? = MediaProviderUtils.playListRadios(
                mContext.contentResolver
            )
            if (list != mOnlineStations) mOnlineStations = list
            return mOnlineStations
        }

    fun addUpdateRadioIconHandler(updateIcon: LauncherApplication.UpdateIcon) {
        // A newly added listener gets the current icon right away on the main dispatcher, if an
        // icon already exists.
        if (!mUpdateFreqIcons.contains(updateIcon)) {
            mUpdateFreqIcons.add(updateIcon)
            CoroutineScope(Dispatchers.Main).launch {
                mFreqIcon?.let { updateIcon.onUpdate(it) }
            }
        }
    }

    fun removeUpdateRadioIconHandler(updateIcon: LauncherApplication.UpdateIcon) {
        if (mUpdateFreqIcons.contains(updateIcon)) mUpdateFreqIcons.remove(updateIcon)
    }

    fun registerLocalAssertObserver() {
        // With notifyForDescendants set to false, only changes to this exact URI trigger a reload.
        mContext.contentResolver.registerContentObserver(
            Uri.parse("content://com.valdetra.radio/local_assert"),
            false, handleLocalAssert
        )
    }

    fun unregisterLocalAssertObserver() {
        mContext.contentResolver.unregisterContentObserver(handleLocalAssert)
    }

    internal fun getDrawableFromRes(resName: String): Drawable? {
        return radioRes?.getDrawable(resName, "drawable")
    }

    internal fun getRandomByFreq(freqName: String): Bitmap? {
        return radioRandomCache.getIcon(freqName)
    }

    fun handleRadio(
        freq: Int?,
        city: String,
        callback: ((RadioStation?, Bitmap) -> Unit)? = null
    ) {
        // The lookup runs on the IO dispatcher in a separate closure, which receives this
        // instance, the frequency, the city and the callback.
        CoroutineScope(Dispatchers.IO).launch(
            block = RadioResHandleRadioClosure(freq, this, city, callback)
        )
    }

    /**
     * The lock only covers launching the coroutine, so the lookups of several calls can still run
     * at the same time.
     */
    @Synchronized
    fun handleOnline(url: String? = "NULL", callback: ((RadioSource?, Bitmap) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val radioSource: RadioSource? = MediaProviderUtils.queryRadio(
                mContext.contentResolver,
                url = url ?: "NULL"
            )
            var bitmap: Bitmap? = null
            // A local station whose url matches takes priority, and its cover is expected to be
            // non-null.
            mLocalAssert.value?.find { it.url == url }?.let {
                bitmap = BitmapUtils.loadBitmap(it.cover!!)
            }
            if (bitmap == null && radioSource != null) {
                var iconName = radioSource.icon
                if (iconName != null) {
                    // The extension is cut off before the skin lookup, so "icon.png" becomes
                    // "icon".
                    if (iconName.contains(".")) iconName = iconName.substring(0, iconName.indexOf("."))
                    val icon = getDrawableFromRes(iconName)
                    if (icon != null) {
                        val isSkin: Boolean = icon is BitmapDrawable
                        // A BitmapDrawable's bitmap is used as is; other drawables are rendered to
                        // a new bitmap first.
                        val bit: Bitmap = if (isSkin) (icon as BitmapDrawable).bitmap else BitmapUtils.drawable2Bitmap(icon)
                        bitmap = BitmapUtils.filletBitmap(
                            bit,
                            radioRandomCache.fixWidth,
                            radioRandomCache.fixHeight,
                            radioRandomCache.mRadius,
                            !isSkin
                        )
                    }
                }

            }
            if (bitmap == null) {
                // The last fallback is keyed by the source title, or by "NULL" when no source was
                // found.
                bitmap = getOnlineRandom(radioSource?.title ?: "NULL")
            }
            // The callback is skipped when no bitmap could be produced by any source.
            bitmap?.let { bm ->
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(radioSource, bm)
                }
            }
        }
    }

    private fun getOnlineRandom(name: String): Bitmap? {
        return MusicRes.require().getRandomMusic(name)
    }

}

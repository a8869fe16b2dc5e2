/*
 * Supplies rounded cover bitmaps for the launcher's media widgets through one shared instance.
 * That instance watches Bluetooth track, connection and A2DP changes, waits 200 ms on the given
 * Handler after the last change, and then rebuilds the Bluetooth music icon on an IO coroutine.
 * The icon comes from the skin default, else the decoded file at the model's icon path, else a
 * random icon keyed by artist. The result is kept and pushed on the main thread to the registered
 * UpdateIcon listeners. handleMusic does similar work for local songs and also reports favourite
 * status.
 */
package com.valdetra.launcher.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.Log
import com.valdetra.launcher.IconCache
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.manger.module.bt.BluetoothModel
import com.valdetra.media.entities.MediaSource
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.utils.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.skin.SkinCore

class MusicRes private constructor(val mContext: Context,val handler: Handler) {
    companion object {

        private var me: MusicRes? = null
        /**
         * Only the first call builds the instance, from the application context; later calls
         * return it and ignore their arguments.
         */
        fun initialize(context: Context,handler: Handler): MusicRes {
            var context: Context? = context
            if (me == null) {
                context = context!!.applicationContext
                me = MusicRes(context,handler)
            }
            return me!!
        }

        /**
         * Throws NullPointerException if initialize has not run yet.
         */
        fun require(): MusicRes {
            return me!!
        }
    }

    private val mRes: Resources = mContext.resources
    internal val iconCache = IconCache()
    private var btMusicIcon: Bitmap? = null
    private var mSkinCore: SkinCore = SkinCore.skinCore()

    private val bluetoothModel by lazy {
        LauncherApplication.getMe().viewModelProvider.get(BluetoothModel::class.java)
    }

    private val mUpdateBtAvIcons: MutableList<LauncherApplication.UpdateIcon> = ArrayList()

    internal val musicRandom by lazy {
        // Random icons take the media widget icon size for width and height and the host card
        // radius for corners.
        RandomIconCache("music_icon_0", 10, 0,
            mRes.getDimension(R.dimen.style_media_widget_icon_size),
            mRes.getDimension(R.dimen.style_media_widget_icon_size),
            mRes.getDimension(R.dimen.auto_style_host_card_radius))
    }

    /**
     * Runs the rebuild on IO because it may decode a file from storage.
     */
    private val handleBt = Runnable {
        CoroutineScope(Dispatchers.IO).launch {
            handleBtMusic()
        }
    }

    init {
        bluetoothModel.trackChanged.observeForever {
            // Removing and then re-posting turns a burst of changes into one rebuild, 200 ms after
            // the last change.
            handler.removeCallbacks(handleBt)
            handler.postDelayed(handleBt, 200)
        }

        bluetoothModel.bluetoothState.observeForever {
            // With several devices, state changes are ignored and A2DP changes trigger the rebuild
            // instead; otherwise only states 2 and 0 trigger it.
            if (bluetoothModel.isMultiDevice.value == true) return@observeForever
            if(arrayOf(2,0).contains(it)){
                handler.removeCallbacks(handleBt)
                handler.postDelayed(handleBt, 200)
            }
        }

        bluetoothModel.isA2dpConnected.observeForever {
            if (bluetoothModel.isMultiDevice.value == true) {
                handler.removeCallbacks(handleBt)
                handler.postDelayed(handleBt, 200)
            }
        }
    }

    private var defBmp : Bitmap? = null

    /**
     * 处理Bitmap
     */
    internal fun handleBtMusic() {
        Log.e("BT"," a2dp state: "+bluetoothModel.isAd2dpConnecting+" icon path: "+bluetoothModel.iconPath.value)
        // While A2DP is connecting, img starts null so the later fallbacks run; otherwise the skin
        // default is loaded once and reused, unless it is not a BitmapDrawable.
        var img: Bitmap? = if (bluetoothModel.isAd2dpConnecting) {
            null
        } else {
            if (defBmp == null) {
                val drawable = mSkinCore.skinDelegate.getDrawable("btav_icon_def", "drawable", R.drawable.btav_icon_def)
                defBmp = (drawable as? BitmapDrawable)?.bitmap
            }
            defBmp
        }
        if (img == null) {
            // A null or empty path skips decoding, and a failed decode leaves bmp null, so both
            // fall through to the artist icon.
            val iconPath = bluetoothModel.iconPath.value as String? ?: ""
            var bmp: Bitmap? = null
            if (iconPath.isNotEmpty()) {
                bmp = BitmapFactory.decodeFile(iconPath)
            }
            if (bmp != null) {
                img = BitmapUtils.filletBitmap(bmp, musicRandom.fixWidth, musicRandom.fixHeight, musicRandom.mRadius)
            }
        }
        if (img == null) {
            // A missing artist is passed as an empty key.
            val artist = bluetoothModel.artist.value as String? ?: ""
            img = musicRandom.getIcon(artist)
        }
        // The stored icon is replaced even when it is null, so listeners added later then get
        // nothing.
        btMusicIcon = img
        if (img != null) {
            val bitmap = img

            // Listeners are called on the main thread; a null result notifies no one.
            CoroutineScope(Dispatchers.Main).launch {
                val iterator = mUpdateBtAvIcons.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onUpdate(bitmap)
                }
            }
        }
    }

    public fun getRandomMusic(key: String = "NULL"): Bitmap?{
        return musicRandom.getIcon(key)
    }

    public fun handleMusic(song: MediaSource? = null,callback: ((Boolean, Bitmap?) -> Unit)? = null){
        CoroutineScope(Dispatchers.IO).launch {
            // A null song uses the key "NULL", the same default as getRandomMusic, and is never a
            // favourite.
            val key = song?.path ?: "NULL"
            val isFavorite = song!= null && MediaProviderUtils.favoriteAudios(mContext.contentResolver).contains(song)
            val cache = iconCache.get(key)
            // A cached cover is rounded to the random icon size, and a null result from rounding
            // falls back to the random icon. With no image at all, the callback is skipped.
            val img = if (cache == null) {
                musicRandom.getIcon(key)
            } else {
                BitmapUtils.filletBitmap(cache, musicRandom.fixWidth, musicRandom.fixHeight, musicRandom.mRadius, false)
                    ?: musicRandom.getIcon(key)
            }
            if (img != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(isFavorite, img)
                }
            }
        }
    }

    /**
     * 添加更新蓝牙音乐图片的处理器
     */
    public fun addUpdateBtAvIconHandler(updateIcon: LauncherApplication.UpdateIcon) {
        // Duplicates are ignored, and a new listener receives the current icon right away if one
        // exists.
        if (!mUpdateBtAvIcons.contains(updateIcon)) {
            mUpdateBtAvIcons.add(updateIcon)
            btMusicIcon?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    updateIcon.onUpdate(it)
                }
            }
        }
    }


    /**
     * 去除更新蓝牙音乐图片的处理器
     */
    public fun removeUpdateBtAvIconHandler(updateIcon: LauncherApplication.UpdateIcon) {
        // Removing a listener that was never added does nothing.
        if (mUpdateBtAvIcons.contains(updateIcon)) {
            mUpdateBtAvIcons.remove(updateIcon)
        }
    }
}

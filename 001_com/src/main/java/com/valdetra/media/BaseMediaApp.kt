/*
 * Application base that lazily builds the media database, the file scanner and a shared view
 * model. It relays scanner events from MediaFiles into LiveData on the model and into a registered
 * listener list. onCreate touches mediaFiles first, which forces the database to be built before
 * any callback can reach mediaModel.
 */
package com.valdetra.media

import com.valdetra.media.database.MediaDatabase
import com.valdetra.media.model.MediaModel
import com.valdetra.media.model.MediaModelFactory
import syu.base.BaseApp

open class BaseMediaApp: BaseApp() {

    val database by lazy {
        MediaDatabase.getDatabase(this)
    }

    val mediaFiles by lazy {
        MediaFiles(
                mediaDao = database.mediaDao()
        )
    }

    val mediaModel by lazy {
        // The model is built on the first scan or device event rather than at startup, and it
        // reads the dao through requireDatabase instead of the database property.
        val factory = MediaModelFactory(MediaDatabase.requireDatabase().mediaDao())
        getViewModelProvider(factory).get(MediaModel::class.java)
    }

    override fun onCreate() {
        super.onCreate()

        mediaFiles.onStorageDeviceChangeListener = object: MediaFiles.OnStorageDeviceChangeListener {
            override fun onScanStateChanged(scanning: Boolean, rootFolder: String) {
                // postValue lets the scanner report from any thread, and observers receive the
                // value on the main thread.
                mediaModel.scanning.postValue(scanning)

                mOnScanStateListeners.forEach {
                    it.onScanStateChanged(scanning, rootFolder)
                }

            }

            override fun onStorageDeviceChange(devices: List<String>) {
                mediaModel.storageDevices.postValue(devices)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // OnScanStateListener
    ///////////////////////////////////////////////////////////////////////////

    interface OnScanStateListener {
        fun onScanStateChanged(scanning: Boolean, rootFolder: String?)
    }

    private val mOnScanStateListeners = arrayListOf<OnScanStateListener>()

    fun addOnScanStateListener(listener: OnScanStateListener) {
        // Duplicate registrations are ignored, so each listener is notified once per event.
        if (mOnScanStateListeners.contains(listener).not()) {
            mOnScanStateListeners.add(listener)
        }
    }

    fun removeOnScanStateListener(listener: OnScanStateListener) {
        if (mOnScanStateListeners.contains(listener)) {
            mOnScanStateListeners.remove(listener)
        }
    }

}

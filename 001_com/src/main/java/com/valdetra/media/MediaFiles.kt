/*
 * Keeps a list of mounted storage roots, scans each root on its own thread and writes the audio
 * and video sources it finds into MediaDao. Mount, eject and unmount broadcasts reach onReceive,
 * and scanMounted seeds the list from StorageUtils; each new root gets a DeviceObserver and a
 * Task, and stopAndRemoveTask tears both down again. While isWaiting is true, broadcasts are
 * queued in pendingMount and pendingUnmount and running scans are stopped; clearing the flag
 * replays both queues. Within this class, mountedPaths, tasks and observers change only inside
 * synchronized(this) blocks, and OnStorageDeviceChangeListener hears about each change.
 */
package com.valdetra.media

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.FileObserver
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.valdetra.media.dao.MediaDao
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.VideoSource
import com.valdetra.utils.BitmapUtils
import com.valdetra.utils.FolderObserver
import com.valdetra.utils.Utils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import syu.utils.StorageUtils

/**
 * Registered as a BroadcastReceiver through monitorUDiskMount; scan results go to mediaDao, and
 * mediaFilter decides which files count as audio or video.
 */
class MediaFiles(
    var mediaFilter: MediaFilter = MediaFilter(),
    var mediaDao: MediaDao,
    val checkSqlite: Boolean = false
) : BroadcastReceiver() {

    /**
     * The suffix arrays are compared with the lowercased extension, so entries must be lowercase
     * and have no leading dot; for example, "mp3" matches Song.MP3.
     */
    class MediaFilter(
        val ignoreDirs: Array<String> = arrayOf(),
        val fileMinLength: Int = 1024,
        val audioSuffixes: Array<String> = arrayOf("mp3", "m4a", "ogg", "wav", "aac", "flac"),
        val videoSuffixes: Array<String> = arrayOf("mp4", "mkv", "rm", "rmvb", "3gp")
    )

    companion object {
        /**
         * Placeholder stored as artist or album when the metadata has no usable value.
         */
        val UNKNOWN = "NULL"

        /**
         * Values for scanPriority and secondPriority; a secondPriority of 0 (PRIORITY_NULL) turns
         * off the second scan pass in Task.run.
         */
        const val PRIORITY_NULL = 0
        const val PRIORITY_AUDIO = 1
        const val PRIORITY_VIDEO = 2

        /**
         * Bounds in ms for the batch flush interval in processLoadMediaSource; starting at 1500
         * and adding 200 while the delay is at most 4000 gives 1500, 1700, ..., 3900, 4100, after
         * which it stays at 4100.
         */
        const val UPDATE_DELAY_MIN = 1500
        const val UPDATE_DELAY_MAX = 4000
        const val TAG = "MediaFiles"

        /**
         * Runs on the workHandler thread, because isWaiting posts it there; it starts the path's
         * closure on an IO coroutine and asks the cover handler to drop covers under the path.
         */
        private fun cleanupPathWhileWaiting(files: MediaFiles, path: String) {
            CoroutineScope(Dispatchers.IO).launch(block = MediaFilesIsWaitingClosure1x2x1x1(files, path))
            files.mCoverHandler?.removeWith(path)
        }

        /**
         * Same cleanup as cleanupPathWhileWaiting, posted by onReceive when an unmount is applied
         * at once.
         */
        private fun cleanupUnmountedPath(files: MediaFiles, path: String) {
            CoroutineScope(Dispatchers.IO).launch(block = MediaFilesOnReceiveClosure1x1x1x1x1(files, path))
            files.mCoverHandler?.removeWith(path)
        }
    }

    /**
     * Built lazily by its closure; it carries the cleanup posts, the delayed mount check after a
     * primary-storage scan and each DeviceObserver's delayed start.
     */
    internal val workHandler: Handler by lazy(MediaFilesWorkHandlerClosure2)

    /**
     * Delay in ms between the end of a primary-storage scan and the checkMounted call that follows
     * it.
     */
    var mCheckDelay: Long = 3000L

    /**
     * Only removeWith is called from this class, after a root is removed.
     */
    var mCoverHandler: CoverHandler? = null

    var isRegistered = false

    /**
     * Task.run scans with scanPriority first, then with secondPriority only if it is above 0; with
     * the defaults, only the audio pass runs.
     */
    var scanPriority = PRIORITY_AUDIO
    var secondPriority = PRIORITY_NULL

    /**
     * A new listener is given the current list at once; setting the same instance again does
     * nothing. The list passed is mountedPaths itself, so it keeps changing after the callback.
     */
    var onStorageDeviceChangeListener: OnStorageDeviceChangeListener? = null
        set(value) {
            if (field != value) {
                field = value
                field?.onStorageDeviceChange(mountedPaths)
            }
        }

    /**
     * Setting true stops the scans in progress and queues their roots for a restart, and later
     * broadcasts are queued instead of applied. Setting false replays the queued unmounts, then
     * the queued mounts. Repeating the current value does nothing.
     */
    var isWaiting: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                // onReceive and the true branch keep the two queues disjoint, so no path is both
                // unmounted and mounted during one replay.
                if (!field) {
                    synchronized(this) {
                        if (pendingUnmount.isNotEmpty()) {
                            val toRemove = ArrayList<String>()
                            for (path in pendingUnmount) {
                                if (mountedPaths.contains(path)) {
                                    toRemove.add(path)
                                }
                            }

                            // Each path is removed from the list, announced, torn down and cleaned
                            // up on workHandler, the same steps as the unmount branch of
                            // onReceive.
                            toRemove.forEach {
                                mountedPaths.remove(it)
                                onStorageDeviceChangeListener?.onStorageDeviceChange(mountedPaths)
                                stopAndRemoveTask(it)
                                workHandler.post { cleanupPathWhileWaiting(this, it) }
                            }
                        }
                        if (pendingMount.isNotEmpty()) {
                            val toAdd = ArrayList<String>()
                            for (path in pendingMount) {
                                // A queued mount is replayed if the path is not listed or has no
                                // task; for example, a scan stopped on entering the waiting state
                                // leaves its path listed but without a task, so it restarts here.
                                if (!mountedPaths.contains(path) || !tasks.containsKey(path)) {
                                    toAdd.add(path)
                                }
                            }
                            toAdd.forEach {
                                if (!mountedPaths.contains(it)) mountedPaths.add(it)
                                onStorageDeviceChangeListener?.onStorageDeviceChange(mountedPaths)
                                if (!tasks.containsKey(it)) {
                                    val observer = DeviceObserver(it).apply { startWatching() }
                                    observers[it] = observer
                                    val task = Task(it).apply { start() }
                                    tasks[it] = task
                                }
                            }
                        }
                        // Both queues are emptied, including entries that needed no action.
                        pendingMount.clear()
                        pendingUnmount.clear()
                    }
                } else {
                    synchronized(this) {
                        // Iterates a copy because stopAndRemoveTask removes entries from tasks;
                        // removing from the live LinkedHashMap during forEach would throw
                        // ConcurrentModificationException.
                        val oldMap = LinkedHashMap(tasks)
                        oldMap.forEach {
                            val path = it.key
                            val task = it.value
                            // Only scans still in progress are stopped and queued; finished tasks
                            // keep their map entry and their observer.
                            if (task.isScanning) {
                                stopAndRemoveTask(path)
                                if (!pendingUnmount.contains(path) && !pendingMount.contains(path)) {
                                    pendingMount.add(path)
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Ordered mounted roots; exists checks for an exact entry, isMounted checks for a prefix.
     */
    private val mountedPaths = ArrayList<String>()
    /**
     * tasks and observers are keyed by root path and are added and removed together.
     */
    private val tasks = LinkedHashMap<String, Task>()
    private val observers = LinkedHashMap<String, DeviceObserver>()

    /**
     * Broadcasts deferred while isWaiting is true; they are replayed and cleared when it turns
     * false.
     */
    private val pendingMount = LinkedHashSet<String>()
    private val pendingUnmount = LinkedHashSet<String>()

    /**
     * Called only from Task.runMountCheck, after a scan of the primary storage root; the check
     * itself runs in its closure on an IO coroutine.
     */
    private fun checkMounted() {
        CoroutineScope(Dispatchers.IO).launch(block = MediaFilesCheckMountedClosure(this))
    }

    /**
     * Each entry the three filter closures keep from rootDir's tree is walked one level deep
     * through five more filters, and each file is turned into a source by extension. Batches are
     * flushed to mediaDao once delay ms have passed since the last flush, with the delay growing
     * as UPDATE_DELAY_MIN describes. Returns audioCount plus videoCount.
     */
    private fun processLoadMediaSource(rootFolder: String, scanPriority: Int): Int {
        Log.e(TAG, "processLoadMediaSource path: $rootFolder  priority: $scanPriority  START!!")
        // Returns 0 at once for a root that is not in mountedPaths.
        if (!exists(rootFolder)) {
            return 0
        }
        val rootDir = File(rootFolder)

        val st = SystemClock.elapsedRealtime()
        var et = st
        var delay = UPDATE_DELAY_MIN
        var audioCount = 0
        var videoCount = 0

        val fileWalker = rootDir.walk().maxDepth(Int.MAX_VALUE)
            .filter(MediaFilesProcessLoadMediaSourceClosure)
            .filter(MediaFilesProcessLoadMediaSourceClosure2)
            .filter(MediaFilesProcessLoadMediaSourceClosure3(this))

        fileWalker.forEach { folder ->
            val deviceAudioList = ArrayList<AudioSource>()
            val deviceVideoList = ArrayList<VideoSource>()
            val depthWalker = folder.walk().maxDepth(1)
                .filter(MediaFilesProcessLoadMediaSourceClosure4x1)
                .filter(MediaFilesProcessLoadMediaSourceClosure4x2)
                .filter(MediaFilesProcessLoadMediaSourceClosure4x3(this))
                .filter(MediaFilesProcessLoadMediaSourceClosure4x4(this, scanPriority))
                .filter(MediaFilesProcessLoadMediaSourceClosure4x5(this))
            depthWalker.forEach { file ->
                if (exists(rootFolder)) {
                    if (file.exists() && mediaFilter.audioSuffixes.contains(file.extension.lowercase())) {
                        deviceAudioList.add(file2AudioSource(file))
                    } else if (file.exists() && mediaFilter.videoSuffixes.contains(file.extension.lowercase())) {
                        deviceVideoList.add(file2VideoSource(file))
                    }
                    // Time-based flush: both lists are written once the elapsed time reaches
                    // delay, then the clock restarts.
                    if (SystemClock.elapsedRealtime() - et >= delay) {
                        if (deviceAudioList.size > 0) {
                            if (exists(rootFolder)) {
                                mediaDao.insert(*deviceAudioList.toTypedArray())
                            }
                            audioCount += deviceAudioList.size
                            deviceAudioList.clear()
                        }
                        if (deviceVideoList.size > 0) {
                            if (exists(rootFolder)) {
                                mediaDao.insert(*deviceVideoList.toTypedArray())
                            }
                            videoCount += deviceVideoList.size
                            deviceVideoList.clear()
                        }
                        et = SystemClock.elapsedRealtime()
                        delay += if (delay <= UPDATE_DELAY_MAX) 200 else 0
                    }
                }
            }
            // Final flush for the walked entry, with the same mounted check; the clock restart and
            // the growth of delay below mean that finished entries stretch the flush interval as
            // well.
            val stillMounted = exists(rootFolder)
            if (stillMounted) {
                if (deviceAudioList.size > 0) {
                    mediaDao.insert(*deviceAudioList.toTypedArray())
                    audioCount += deviceAudioList.size
                }
            }
            deviceAudioList.clear()
            if (stillMounted) {
                if (deviceVideoList.size > 0) {
                    mediaDao.insert(*deviceVideoList.toTypedArray())
                    videoCount += deviceVideoList.size
                }
            }
            deviceVideoList.clear()
            et = SystemClock.elapsedRealtime()
            delay += if (delay <= UPDATE_DELAY_MAX) 200 else 0
        }

        val total = audioCount + videoCount
        val t = SystemClock.elapsedRealtime() - st
        Log.e(
            TAG,
            "processLoadMediaSource path: $rootFolder  priority: $scanPriority" +
                    " END used time: ${t}"
        )
        return total
    }

    /**
     * Handles only mount, eject and unmount actions that carry a data path; any other intent is
     * logged and ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.also {
            Log.e(
                TAG,
                "action: " + intent.action + "  path: " + intent.data?.path
                        + " onStorageDeviceChangeListener:: " + onStorageDeviceChangeListener
            )
            when (intent.action) {
                Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_UNMOUNTED -> {
                    intent.data?.path?.also { path ->
                        if (path == "/storage/emulated/0") {
                            return
                        }
                        synchronized(this) {
                            // Outside the waiting state the change is applied now; otherwise it is
                            // queued, and any queued mount of the same path is cancelled.
                            if (!isWaiting) {
                                if (mountedPaths.contains(path)) {
                                    mountedPaths.remove(path)
                                    onStorageDeviceChangeListener?.onStorageDeviceChange(mountedPaths)
                                }
                                stopAndRemoveTask(path)
                                workHandler.post { cleanupUnmountedPath(this, path) }
                            } else {
                                if (!pendingUnmount.contains(path)) {
                                    pendingUnmount.add(path)
                                }
                                if (pendingMount.contains(path)) {
                                    pendingMount.remove(path)
                                }
                            }
                        }
                    }
                }

                Intent.ACTION_MEDIA_MOUNTED -> {
                    intent.data?.path?.let { path ->
                        synchronized(this) {
                            if (!isWaiting) {
                                if (!mountedPaths.contains(path)) {
                                    mountedPaths.add(path)
                                    onStorageDeviceChangeListener?.onStorageDeviceChange(mountedPaths)
                                }
                                // A path that already has a task keeps it; unmounting removes the
                                // task, so a later mount starts a fresh scan.
                                if (!tasks.containsKey(path)) {
                                    val observer = DeviceObserver(path).apply {
                                        startWatching()
                                    }
                                    observers[path] = observer
                                    val task = Task(path).apply { start() }
                                    tasks[path] = task
                                }
                            } else {
                                // Queueing a mount cancels a queued unmount of the same path, so
                                // the latest broadcast wins when isWaiting turns false.
                                if (pendingUnmount.contains(path)) {
                                    pendingUnmount.remove(path)
                                }
                                if (!pendingMount.contains(path)) {
                                    pendingMount.add(path)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs READ_EXTERNAL_STORAGE; without it, this only logs and leaves mountedPaths, the
     * listener and tasks untouched.
     */
    fun scanMounted(context: Context) {
        val isExternalGranted = context.checkSelfPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

        Log.e(TAG, "scanMounted ---- start")
        synchronized(this) {
            if (isExternalGranted) {
                val list = StorageUtils.getMountedStorages(context)
                // Storages with a null path are skipped; the listener is called once for each
                // storage that has a path, even if it was already listed.
                list.forEachIndexed { _, storage ->
                    storage.path?.let {
                        if (!mountedPaths.contains(it)) {
                            mountedPaths.add(it)
                        }
                        onStorageDeviceChangeListener?.onStorageDeviceChange(mountedPaths)
                    }
                }

                Log.e(TAG, "Mounted paths : ${mountedPaths.toTypedArray().contentToString()}")

                // Starts an observer and a scan for every listed root without a task, including
                // roots added earlier by broadcasts; isWaiting is not consulted here.
                mountedPaths.forEach {
                    if (!tasks.containsKey(it)) {
                        val observer = DeviceObserver(it).apply { startWatching() }
                        observers[it] = observer

                        val task = Task(it).apply { start() }
                        tasks[it] = task
                    }
                }
            } else {
                Log.e(TAG, "scanMounted not to do!! ")
            }
        }
    }

    fun workHandler(): Handler {
        return workHandler
    }

    /**
     * A thread named after its root; isScanning is set by start, read by run and cleared by
     * stopAndRemoveTask.
     */
    inner class Task(val path: String) : Thread(path) {

        var isScanning = false

        /**
         * Two Tasks are equal when the hashes of "Job-" plus their paths match, which holds for
         * the same path.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Task) {
                other.hashCode() == this.hashCode()
            } else {
                super.equals(other)
            }
        }

        override fun hashCode(): Int {
            return ("Job-" + path).hashCode()
        }

        private fun runMountCheck(files: MediaFiles) {
            files.checkMounted()
        }


        /**
         * Skips everything if isScanning was cleared before the thread reached this point, for
         * example by stopAndRemoveTask.
         */
        override fun run() {
            if (isScanning) {
                Log.e(TAG, "createTask path: " + path + "  isScanning: " + isScanning + " ")
                processLoadMediaSource(path, scanPriority)
                if (secondPriority > 0) {
                    processLoadMediaSource(path, secondPriority)
                }
                isScanning = false
                Log.e(TAG, "createTask path: " + path + "  isScanning: " + isScanning + " ")
                // Only after a scan of the primary emulated storage root is a mount check posted,
                // mCheckDelay ms later.
                if (path == "/storage/emulated/0") {
                    workHandler.postDelayed({ runMountCheck(this@MediaFiles) }, mCheckDelay)
                }
                onStorageDeviceChangeListener?.onScanStateChanged(isScanning, path)
            }
        }

        /**
         * Refuses a second start while the flag is set, and sets it before super.start() because
         * run only scans when it is true. The true callback arrives on the caller's thread, and
         * the false callback from run arrives on the task thread.
         */
        override fun start() {
            if (isScanning) return
            isScanning = true
            onStorageDeviceChangeListener?.onScanStateChanged(isScanning, path)
            super.start()
        }
    }

    /**
     * Reads the file's tags into an AudioSource. setDataSource errors are swallowed, and each
     * value that comes back null or empty falls back to a default.
     */
    internal fun file2AudioSource(file: File): AudioSource {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(file.absolutePath)
        } catch (e: Exception) {
        }
        var tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // Only an all-digit string becomes the duration; null or any other text gives 0.
        val duration = if (tempString != null && "\\d+".toRegex().matches(tempString)) {
            tempString.toInt()
        } else {
            0
        }
        // The title starts as the file name with its extension; a non-empty title tag replaces it,
        // while an empty one is swapped for the current value, so song.mp3 with an empty title tag
        // keeps "song.mp3".
        var title = file.name
        tempString = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_TITLE
        )
        tempString?.let {
            if (TextUtils.isEmpty(it)) {
                tempString = title
            }
            tempString?.let { title = it }
        }
        var displayName = file.name
        tempString = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_TITLE
        )
        tempString?.let {
            if (TextUtils.isEmpty(it)) {
                tempString = displayName
            }
            tempString?.let { displayName = it }
        }
        // The artist starts as UNKNOWN; the ?: run branch assigns the same default again when the
        // key returns null.
        var artist = UNKNOWN
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
        tempString?.let {
            if (TextUtils.isEmpty(it)) {
                tempString = artist
            }
            tempString?.let { artist = it }
        } ?: run {
            artist = UNKNOWN
        }
        var album = UNKNOWN
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
        tempString?.let {
            if (TextUtils.isEmpty(it)) tempString = album
            tempString?.let { album = it }
        } ?: run {
            album = UNKNOWN
        }
        // When Utils.equals matches both title and displayName against album, both become the file
        // name without its extension.
        if (Utils.equals(title, album) && Utils.equals(displayName, album)) {
            title = file.nameWithoutExtension
            displayName = file.nameWithoutExtension
        }
        // Released only after every key has been read; the source stores the absolute path, the
        // parent folder, the parsed duration and the byte length.
        mediaMetadataRetriever.release()
        return AudioSource().apply {
            this.title = title
            this.album = album
            this.displayName = displayName
            this.artist = artist
            this.path = file.absolutePath
            this.folder = file.parent
            this.duration = duration
            this.length = file.length()
        }
    }


    /**
     * Uses the same fallbacks as file2AudioSource and adds the video size, but does not apply the
     * rewrite to the name without extension.
     */
    internal fun file2VideoSource(file: File): VideoSource {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(file.absolutePath)
        } catch (e: Exception) {
        }
        var tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val duration = if (tempString != null && "\\d+".toRegex().matches(tempString)) {
            tempString.toInt()
        } else {
            0
        }
        var title = file.name
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
        tempString?.let {
            if (TextUtils.isEmpty(it)) tempString = title
            tempString?.let { title = it }
        }
        var displayName = file.name
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
        tempString?.let {
            if (TextUtils.isEmpty(it)) tempString = displayName
            tempString?.let { displayName = it }
        }
        var artist = UNKNOWN
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
        tempString?.let {
            if (TextUtils.isEmpty(it)) tempString = artist
            tempString?.let { artist = it }
        } ?: run {
            artist = UNKNOWN
        }
        var album = UNKNOWN
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
        tempString?.let {
            if (TextUtils.isEmpty(it)) tempString = album
            tempString?.let { album = it }
        } ?: run {
            album = UNKNOWN
        }
        // Width and height follow the duration rule: all digits are parsed, and anything else
        // gives 0; both go into the VideoSource constructor.
        tempString =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val width = if (tempString != null && "\\d+".toRegex().matches(tempString!!)) {
            tempString!!.toInt()
        } else {
            0
        }
        tempString = mediaMetadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
        )
        val height = if (tempString != null && "\\d+".toRegex().matches(tempString!!)) {
            tempString!!.toInt()
        } else {
            0
        }
        mediaMetadataRetriever.release()
        return VideoSource(width, height).apply {
            this.title = title
            this.album = album
            this.displayName = displayName
            this.artist = artist
            this.path = file.absolutePath
            this.folder = file.parent
            this.duration = duration
            this.length = file.length()
        }
    }

    /**
     * Compares the lowercased text after the name's last dot, so Clip.MP4 is video, and a name
     * without a dot has an empty extension that matches no default suffix.
     */
    internal fun isAudioSource(file: File): Boolean {
        return mediaFilter.audioSuffixes.contains(file.extension.lowercase())
    }

    internal fun isVideoSource(file: File): Boolean {
        return mediaFilter.videoSuffixes.contains(file.extension.lowercase())
    }

    /**
     * Adds one file only if it lies under a mounted root and exists; the metadata read and DAO
     * calls run on an IO coroutine. Audio is tested first, a file matching neither list is
     * ignored, and no row is inserted when the DAO already returns one for fileName.
     */
    fun InsertIfExist(fileName: String) {
        if (!isMounted(fileName)) return
        val file = File(fileName)
        if (!file.exists()) return
        CoroutineScope(Dispatchers.IO).launch {
            val audio = isAudioSource(file)
            val video = isVideoSource(file)
            if (audio) {
                file2AudioSource(file)?.let {
                    if (mediaDao.getExistsAudioSource(fileName) == null) {
                        mediaDao.insert(it)
                    }
                }
            } else if (video) {
                file2VideoSource(file)?.let {
                    if (mediaDao.getExistsVideoSource(fileName) == null) {
                        mediaDao.insert(it)
                    }
                }
            }
        }
    }

    /**
     * Prefers a frame scaled through BitmapUtils.scaleNotDeform with 120 by 120 targets, then
     * falls back to decoding the embedded picture unscaled; a failed setDataSource is only logged.
     */
    @Throws(IOException::class)
    fun createAlbumCover(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
        } catch (e: Exception) {
            Log.e(TAG, "createAlbumCover $path ------------>> ${e.message}")
        }
        // A negative time lets the retriever return any frame it considers representative instead
        // of the frame at a set position.
        val frame = retriever.getFrameAtTime(-1)
        var albumCover: Bitmap? = null
        if (frame != null) {
            albumCover =
                BitmapUtils.scaleNotDeform(frame, 120.0f, 120.0f)
        }
        if (albumCover == null) {
            retriever.embeddedPicture?.let {
                albumCover = BitmapFactory.decodeByteArray(it, 0, it.size)
            }
        }
        retriever.release()
        return albumCover
    }

    /**
     * Exact match only: "/storage/ABCD-1234" is true when listed, but a file below that root is
     * false; isMounted checks prefixes.
     */
    fun exists(rootFolder: String): Boolean {
        return mountedPaths.contains(rootFolder)
    }


    /**
     * Copies the list first so the loop runs on a snapshot; for example,
     * "/storage/ABCD-1234/a.mp3" is mounted when "/storage/ABCD-1234" is listed, and an empty list
     * gives false.
     */
    fun isMounted(path: String): Boolean {
        val mountedList = ArrayList<String>(mountedPaths)
        return if (mountedList.isEmpty()) {
            false
        } else {
            var result = false
            for (sd in mountedList) {
                if (path.startsWith(sd)) {
                    result = true
                    break
                }
            }
            result
        }
    }

    /**
     * Extends FileObserver, but startWatching and stopWatching never call super and onEvent is
     * empty, so the FileObserver itself delivers nothing; a FolderObserver built with the lazily
     * created eventHandler receives the events instead.
     */
    inner class DeviceObserver(val path: String) : FileObserver(path) {
        private var folderObserver: FolderObserver? = null

        private val eventHandler by lazy {
            MediaFilesDeviceObserverMEventHandlerClosure2x1(this, this@MediaFiles)
        }

        /**
         * Kept as a single instance so that stopWatching can cancel the delayed start through
         * removeCallbacks.
         */
        private val runner = Runnable {
            folderObserver?.startWatching()
        }

        /**
         * Returns early while a FolderObserver exists, so repeated calls neither rebuild it nor
         * post the runner again.
         */
        override fun startWatching() {
            if (folderObserver != null) {
                return
            }
            Log.e(TAG, "------>>>Dev startWatching path: $path")
            folderObserver = FolderObserver(path, eventHandler)
            // Watching starts 20000 ms later while uptime since boot is under 120000 ms (the first
            // two minutes), and 5000 ms later afterwards.
            workHandler.postDelayed(
                runner,
                if (SystemClock.elapsedRealtime() < 120000) (1000 * 20).toLong() else 5000
            )
        }

        override fun onEvent(event: Int, path: String?) {

        }

        /**
         * Cancels a delayed start that has not run yet, stops the FolderObserver and clears it, so
         * the next startWatching builds a new one.
         */
        override fun stopWatching() {
            Log.e(TAG, "------>>> Dev stopWatching path: $path")
            workHandler.removeCallbacks(runner)
            folderObserver?.stopWatching()
            folderObserver = null
        }
    }

    /**
     * isRegistered stops a second registration of the same receiver.
     */
    fun monitorUDiskMount(context: Context) {
        if (isRegistered) {
            return
        }
        val filter = IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        // Storage broadcasts carry file: data URIs, and a filter without a data scheme matches
        // only intents that have no data.
        filter.addDataScheme("file")
        context.registerReceiver(this, filter)
        isRegistered = true
    }

    /**
     * Unregisters only when isRegistered is set.
     */
    fun removeMonitorUDiskMount(context: Context) {
        if (isRegistered) {
            context.unregisterReceiver(this)
        }
    }

    /**
     * Does nothing if the path has no task. Otherwise it stops and drops the path's observer and
     * task; every caller in this class holds the MediaFiles monitor while calling it.
     */
    fun stopAndRemoveTask(path: String) {
        val task = tasks[path]
        task?.let {
            observers[path]?.stopWatching()
            observers.remove(path)

            // The flag is cleared before interrupt, so a thread that has not yet entered run skips
            // the scan entirely.
            it.isScanning = false
            it.interrupt()
            tasks.remove(path)
        }
    }

    /**
     * onStorageDeviceChange receives the mountedPaths list itself; onScanStateChanged reports true
     * from Task.start and false when Task.run ends.
     */
    interface OnStorageDeviceChangeListener {
        fun onStorageDeviceChange(devices: List<String>)
        fun onScanStateChanged(scanning: Boolean, rootFolder: String)
    }

    /**
     * Only removeWith is invoked from this class, by the two cleanup helpers on the workHandler
     * thread.
     */
    interface CoverHandler {
        fun loadedCover(path: String, bitmapString: String? = null, bitmap: Bitmap? = null)
        fun handleAudioCover(bitmap: Bitmap?): Bitmap?
        fun handleVideoCover(bitmap: Bitmap?): Bitmap?
        fun removeWith(dirPath: String)
    }
}

/*
 * Tracks media playback for the main user and one clone profile, and publishes the current app's
 * track, progress, artwork and app identity through the companion LiveData. onCreate must run
 * first because it sets the lateinit service handles that onListenerConnected uses. Session lists
 * flow through updateSessions into attachController, which keys a MediaController, its
 * MediaCallback and an InfoCatcher by InfoIndex. Callbacks, RemoteController updates and
 * notifications all end in updateMediaInfo, which merges into that key's InfoCatcher and posts
 * LiveData only for the active mediaEntry. Navigation-app notifications take a separate path into
 * naviApp and naviInfo.
 */
package com.valdetra.launcher.media

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.MediaMetadataEditor
import android.media.MediaMetadataRetriever
import android.media.RemoteController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import syu.reflex.ReflexField
import syu.reflex.ReflexMethod
import java.util.Arrays
import java.util.concurrent.Executor

/**
 * Runs as a notification listener service and is also the RemoteController's client listener, so
 * updates arrive both from media sessions and from the RemoteController.
 */
class MediaManager : NotificationListenerService(), RemoteController.OnClientUpdateListener {
    private lateinit var mContext: Context
    /**
     * Main-looper handler that runs every delayed task here: checkProgress polling,
     * UpdateMediaTask debouncing, the delayed notification update and the LiveData debounce set up
     * in onCreate.
     */
    val mHandler = Handler(Looper.getMainLooper())

    lateinit var audioManager: AudioManager
    var mRemoteController: RemoteController? = null
    private lateinit var mMediaSessionManager: MediaSessionManager

    /**
     * The clone profile's handle and id are found in onListenerConnected. An id of -1 means no
     * clone user, and then every session and notification uses key id 0.
     */
    private var cloneUserHandle: UserHandle? = null
    private var cloneUserId = -1
    lateinit var userManager: UserManager
    /**
     * controllers, callbacks and catchers are keyed the same way. attachController fills all three
     * together and updateSessions removes from all three together, so a key in one map is expected
     * in the others.
     */
    private val controllers = HashMap<InfoIndex, MediaController>()
    private val callbacks = HashMap<InfoIndex, MediaController.Callback>()
    internal val catchers = HashMap<InfoIndex, InfoCatcher>()

    /**
     * The entry whose info is published to the companion LiveData, chosen by setActiveController
     * from controllers. When it is null, updateMediaInfo posts nothing.
     */
    var mediaEntry: Map.Entry<InfoIndex, MediaController>? = null

    /**
     * Holds the last icon posted to mIcon, so updateMediaInfo skips posting an icon that has not
     * changed.
     */
    var icon: Drawable? = null
    private lateinit var launcherApps: LauncherApps

    // Never assigned, so the progress check always falls back to the playback state
    internal val checkMusicActive: CheckMusicActive? = null

    companion object {
        val TAG = "MediaManager"

        val DEBUG = true

        val ignores = arrayListOf("com.valdetra.media")
        /**
         * Starts empty. Only for packages added here does handleNotification pass the notification
         * title and text on as title and artist.
         */
        val notificationTitle = arrayListOf<String>()

        /**
         * For these packages, the notification's large icon and RemoteViews images are used as
         * artwork.
         */
        val useNotificationIcon = arrayListOf("cn.kuwo.tingshucar", "com.tencent.qqmusiccar")

        /**
         * Maps a navigation package to the NaviInfo subclass that handleNotification creates
         * through its no-arg constructor to parse each notification from that package.
         */
        val NAVI_APPS = mapOf<String, Class<out NaviInfo>>(
            "com.google.android.apps.maps" to GoogleMapInfo::class.java,
            "ru.yandex.yandexnavi" to YandexNaviInfo::class.java,
        )

        /**
         * The initial values let observers see an idle state (playState 0) before any session
         * attaches. Every later update uses postValue, so it can come from any thread and is
         * delivered on the main thread.
         */
        val mId3 = MutableLiveData<Id3>().apply { value = Id3(playState = 0) }
        val mMediaApp = MutableLiveData<MediaApp>().apply { value = MediaApp() }
        val mPlayTime = MutableLiveData<PlayTime>().apply { value = PlayTime() }
        val mIcon = MutableLiveData<Drawable?>()
        val mDisplayId = MutableLiveData<Int>().apply { value = 0 }

        val naviApp = MutableLiveData<MediaApp>().apply { value = MediaApp() }
        val naviInfo = MutableLiveData<NaviInfo>().apply { value = NaviInfo() }
    }

    /**
     * displayId holds a user id: 0 for the main user and cloneUserId for the clone. Both fields
     * take part in equality, so one package gets separate entries per profile. For example,
     * InfoIndex("a", 0) is not equal to InfoIndex("a", 10).
     */
    data class InfoIndex(var packageName: String, var displayId: Int = 0) {
        override fun equals(other: Any?): Boolean {
            if (other is InfoIndex) {
                return other.packageName == packageName && displayId == other.displayId
            }
            return super.equals(other)
        }

        override fun hashCode(): Int {
            // For example, package hash h with displayId 10 gives h*31 + 10, so the same package
            // under two ids hashes differently.
            return packageName.hashCode() * 31 + displayId.hashCode()
        }

        override fun toString(): String {
            return "[InfoIndex : displayId - $displayId  packageName - $packageName]"
        }
    }

    /**
     * RemoteController callbacks carry no package name, so they go to the catcher of mediaEntry.
     * Nothing happens while no entry is active.
     */
    override fun onClientPlaybackStateUpdate(state: Int) {
        mediaEntry?.let {
            catchers[it.key]?.onClientPlaybackStateUpdate(state)
        }
    }

    override fun onClientPlaybackStateUpdate(
        state: Int,
        stateChangeTimeMs: Long,
        currentPosMs: Long,
        speed: Float
    ) {
        mediaEntry?.let {
            catchers[it.key]?.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed)
        }
    }

    /**
     * Reads the legacy metadata with defaults "" and -1. updateMediaInfo treats these as "no
     * change", because it skips empty strings and non-positive durations. This runs only when
     * mediaEntry has a catcher.
     */
    override fun onClientMetadataUpdate(metadataEditor: RemoteController.MetadataEditor?) {
        mediaEntry?.let {
            catchers[it.key]?.let {
                // The id comes from mediaEntry so the update lands on the same InfoIndex the
                // catcher was found under.
                val displayId = mediaEntry!!.key.displayId
                metadataEditor?.let {
                    val title = it.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "")

                    val artist = it.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "")

                    val album =
                        it.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "")

                    val duration = it.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1)

                    val bitmap = it.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null)
                    if (DEBUG) {
                        Log.e(
                            TAG, " ------  handleMetadataEditor(metadataEditor)\n" +
                                    "            title : $title\n" +
                                    "            artist : $artist\n" +
                                    "            duration : $duration\n" +
                                    "            bitmap : $bitmap"
                        )
                    }
                    // No packageName is passed, so updateMediaInfo's default takes the package
                    // from mediaEntry at call time.
                    updateMediaInfo(
                        title, artist, album, duration,
                        bitmap?.let { bm -> BitmapDrawable(resources, bm) }, displayId = displayId
                    )
                }
            }
        }
    }

    override fun onClientChange(clearing: Boolean) {
        mediaEntry?.let {
            catchers[it.key]?.onClientChange(clearing)
        }
    }

    override fun onClientTransportControlUpdate(transportControlFlags: Int) {
        mediaEntry?.let {
            catchers[it.key]?.onClientTransportControlUpdate(transportControlFlags)
        }
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        if (DEBUG) {
            Log.e(TAG, " ------  onListenerConnected ")
        }
        // The order matters: the session manager comes first, then clone detection, then main-user
        // sessions, then clone sessions, then the RemoteController.
        mMediaSessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        val cn = ComponentName(this, MediaManager::class.java)

        if (DEBUG) {
            Log.e(
                TAG,
                " ------  initMediaBrowser user count: " + userManager.userCount + " "
            )
        }
        // Clone detection calls the hidden UserManager.getUsers and reads UserInfo fields by
        // reflection. It runs only when more than one user exists. If several clone profiles
        // match, the last one in the list wins.
        if (userManager.userCount > 1) {
            ReflexMethod("getUsers").setupClass(UserManager::class.java).target(userManager)
                .call<Any>()?.let {
                    val users = it as List<*>
                    val cloneUsers = users.filter {
                        val userType =
                            ReflexField<String>("android.content.pm.UserInfo", "userType").getFieldValue(it)
                                    as String?
                        userType == "android.os.usertype.profile.CLONE"
                    }
                    cloneUsers.forEach {
                        val id = ReflexField<Int>("android.content.pm.UserInfo", "id").getFieldValue(it) as Int?
                        cloneUserHandle = ReflexMethod("getUserHandle")
                            .setupClass("android.content.pm.UserInfo").target(it).call<UserHandle>()
                        cloneUserId = id ?: -1
                    }
                }
        }
        mMediaSessionManager.addOnActiveSessionsChangedListener(activeSessionsListener, cn)
        val mediaControllers = mMediaSessionManager.getActiveSessions(cn)
        // The initial session list uses key id 0, the same id activeSessionsListener uses for
        // later changes.
        updateSessions(mediaControllers, 0)

        // The clone listener is registered through a hidden per-user overload. The Handler variant
        // is tried first, and on NoSuchMethodException the Executor variant is used; null is
        // passed for the last argument in both cases.
        if (cloneUserId > 0 && cloneUserHandle != null) {
            try {
                ReflexMethod("addOnActiveSessionsChangedListener")
                    .setupClass(MediaSessionManager::class.java)
                    .target(mMediaSessionManager)
                    .paramClasses(
                        MediaSessionManager.OnActiveSessionsChangedListener::class.java,
                        ComponentName::class.java,
                        Int::class.java,
                        Handler::class.java
                    )
                    .paramsOrNull(secondActiveSessionsListener, cn, cloneUserId, null)
                    .call<Any>()
            } catch (e: NoSuchMethodException) {
                ReflexMethod("addOnActiveSessionsChangedListener")
                    .setupClass(MediaSessionManager::class.java)
                    .target(mMediaSessionManager)
                    .paramClasses(
                        MediaSessionManager.OnActiveSessionsChangedListener::class.java,
                        ComponentName::class.java,
                        Int::class.java,
                        Executor::class.java
                    )
                    .paramsOrNull(secondActiveSessionsListener, cn, cloneUserId, null)
                    .call<Any>()
            }

            // Clone sessions are read with getActiveSessionsForUser, falling back to a
            // getActiveSessions(ComponentName, int) overload. A null result skips the update.
            var controllers: List<MediaController>? = null
            try {
                controllers = ReflexMethod("getActiveSessionsForUser")
                    .target(mMediaSessionManager)
                    .paramClasses(ComponentName::class.java, Int::class.java)
                    .params(cn, cloneUserId)
                    .call() as List<MediaController>?
            } catch (e: NoSuchMethodException) {
                controllers = ReflexMethod("getActiveSessions")
                    .target(mMediaSessionManager)
                    .paramClasses(ComponentName::class.java, Int::class.java)
                    .params(cn, cloneUserId)
                    .call() as List<MediaController>?
            }
            if (controllers != null) updateSessions(controllers, cloneUserId)
        }

        // If registerRemoteController throws NullPointerException, registered stays false and the
        // artwork and sync setup is skipped. mRemoteController stays non-null either way, so
        // checkProgress still reads estimatedMediaPosition from it.
        var registered = false
        mRemoteController = RemoteController(this, this)
        try {
            registered = audioManager.registerRemoteController(mRemoteController)
        } catch (e: NullPointerException) {
        }

        if (registered) {
            try {
                // Artwork is requested at 960 by 960. An IllegalArgumentException from either call
                // is printed and not rethrown, so connection setup finishes.
                mRemoteController?.setArtworkConfiguration(960, 960)
                mRemoteController?.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    override fun onListenerDisconnected() {
        if (DEBUG) {
            Log.e(TAG, " ------  onListenerConnected ")
        }
        super.onListenerDisconnected()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        if (DEBUG) {
            Log.e(TAG, " ------>>>>>>>  onNotificationPosted ")
        }
        handleNotification(sbn)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (DEBUG) {
            Log.e(TAG, " ------  onStartCommand ")
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    /**
     * Tied to one package and one user id, so its metadata and state changes are handled under
     * that InfoIndex.
     */
    inner class MediaCallback(val pkg: String, val userId: Int) :
        MediaController.Callback() {

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            super.onAudioInfoChanged(info)
        }

        override fun onExtrasChanged(extras: Bundle?) {
            super.onExtrasChanged(extras)
        }

        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            handleMetaData(pkg, metadata, userId)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)
            if (state == null) return

            // A playing state with a non-negative position makes this controller the active one
            // unless it already is. The pending poll is then removed, and handlePlaybackState
            // reaches onPlaybackChanged, which posts it again. Any other state stops polling only
            // when this controller is the active entry.
            if (state.state == PlaybackState.STATE_PLAYING && state.position >= 0) {
                if (mediaEntry == null) {
                    // 当前没有注册播放源，注册该播放源
                    setActiveController(userId, pkg)
                } else {
                    if (mediaEntry?.key?.packageName == pkg && mediaEntry?.key?.displayId == userId) {

                    } else {
                        setActiveController(userId, pkg)
                    }
                }
                mHandler.removeCallbacks(checkProgress)
            } else {
                if (mediaEntry?.key?.packageName == pkg && mediaEntry?.key?.displayId == userId) {
                    mHandler.removeCallbacks(checkProgress)
                }
            }

            handlePlaybackState(pkg, state, userId)
        }

        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            super.onQueueChanged(queue)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // These lateinit handles must be set here, because onListenerConnected and notification
        // handling read them.
        mContext = applicationContext
        launcherApps = getSystemService(LauncherApps::class.java)!!
        audioManager = getSystemService(AudioManager::class.java)!!
        userManager = getSystemService(UserManager::class.java)!!

        val gaodeNaviReceiver = GaodeNaviReceiver()
        // The receiver is created and registered here for the lifetime of the application context.
        mContext.registerReceiver(
            gaodeNaviReceiver, IntentFilter("AUTONAVI_STANDARD_BROADCAST_SEND")
        )

        // A change to any of the four LiveData reschedules debugRunner 200 ms later. A burst, such
        // as the up to five posts from one updateMediaInfo call, therefore runs it once.
        val debugRunner = MediaManagerOnCreateDebugRunnerClosure()
        MediaManager.mId3.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        MediaManager.mPlayTime.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        MediaManager.mDisplayId.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        MediaManager.mMediaApp.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
    }

    /**
     * Reads the hidden mApplication field of the RemoteViews and builds that app's context through
     * createApplicationContext with CONTEXT_RESTRICTED. It then inflates the views into a
     * throwaway LinearLayout parent and searches them for a large image. Every failure returns
     * null.
     */
    private fun drawableFromRemoteViews(remoteViews: RemoteViews?): Drawable? {
        if (remoteViews == null) return null
        val applicationInfo: ApplicationInfo = ReflexField<ApplicationInfo>(
            RemoteViews::class.java,
            "mApplication"
        ).getFieldValue(remoteViews) as ApplicationInfo?
            ?: return null
        var result: Any? = null
        try {
            // Any exception is swallowed. The context then stays null, rootView is null, and the
            // check below returns null.
            result = ReflexMethod("createApplicationContext")
                .target(applicationContext)
                .setupClass(Context::class.java)
                .params(applicationInfo, Context.CONTEXT_RESTRICTED)
                .call()
        } catch (ex: Exception) {
        }
        val context = result as Context?
        val rootView = context?.let {
            remoteViews.apply(
                it, LinearLayout(
                    applicationContext
                )
            )
        }
        // A root that is a single ImageView, not a ViewGroup, is not searched and gives null.
        if (rootView !is ViewGroup) {
            return null
        }
        return findImageDrawable(rootView)
    }

    /**
     * Returns def when the key is absent. getString(key, def) also returns def when the stored
     * value is null.
     */
    fun stringOf(extras: Bundle, key: String, def: String = ""): String {
        var string = def
        if (extras.containsKey(key)) {
            string = extras.getString(key, def)
        }

        return string;
    }

    /**
     * Expects an Icon parcelable under the key and loads it with the given context. It returns
     * null when the key is absent or the value is null.
     */
    fun drawableOf(context: Context, extras: Bundle, key: String = Notification.EXTRA_LARGE_ICON): Drawable? {
        if (extras.containsKey(key)) {
            extras.getParcelable<Icon>(key)?.let { icon ->
                return icon.loadDrawable(context)
            }
        }

        return null
    }

    /**
     * Runs every 800 ms until it is removed. onPlaybackChanged starts it, and MediaCallback or
     * updateSessions stop it. A position of -1 (no controller or no estimate) re-reads the active
     * controller's playback state. A positive position updates only currentTimeMs, and 0 changes
     * nothing.
     */
    val checkProgress = object : Runnable {
        override fun run() {
            mediaEntry?.let {
                val currentPosition = mRemoteController?.estimatedMediaPosition ?: -1L
                if (currentPosition == -1L) {
                    if (checkMusicActive == null) {
                        handlePlaybackState(it.key.packageName, it.value.playbackState, it.key.displayId)
                    }
                }

                if (currentPosition > 0) {
                    updateMediaInfo(
                        null, null, null, 0, null, currentPosition,
                        displayId = it.key.displayId
                    )
                }
            }
            // onPlaybackChanged posts without removing first, so several copies can be pending.
            // Each run removes them all and posts one, which leaves a single 800 ms poll.
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, 800)
        }
    }

    /**
     * Main-user session changes always use key id 0.
     */
    private val activeSessionsListener =
        MediaSessionManager.OnActiveSessionsChangedListener {
            Log.e(
                TAG,
                " ------  mOnActiveSessionsChangedListener : " +
                        it?.map { controller -> controller.packageName }?.toTypedArray()
                            ?.let { names -> Arrays.toString(names) } + ' '
            )
            updateSessions(it, 0)
        }

    /**
     * Clone session changes are applied only once a clone handle has been found.
     */
    private val secondActiveSessionsListener =
        MediaSessionManager.OnActiveSessionsChangedListener {
            Log.e(
                TAG,
                " ------  secondOnActiveSessionsChangedListener : " +
                        it?.map { controller -> controller.packageName }?.toTypedArray()
                            ?.let { names -> Arrays.toString(names) }
            )
            if (cloneUserHandle != null) {
                updateSessions(it, cloneUserId)
            }
        }


    /**
     * Synchronized on the service instance because the three maps are plain HashMaps changed from
     * several listeners. A null or empty list clears everything kept under this id. A non-empty
     * list drops packages that have disappeared and attaches new ones.
     */
    private fun updateSessions(list: List<MediaController>?, displayId: Int) {
        synchronized(this) {
            if (list.isNullOrEmpty()) {
                // The published state is reset only when the active entry belongs to this id, or
                // when there is none. An empty clone list then leaves main-user playback
                // untouched.
                if (mediaEntry == null || mediaEntry?.key?.displayId == displayId) {
                mHandler.removeCallbacks(checkProgress)

                mediaEntry?.let {
                    callbacks[it.key]?.let { callBack ->
                        it.value.unregisterCallback(callBack)
                    }
                }
                mediaEntry = null
                mId3.postValue(Id3(playState = 0))
                mIcon.postValue(null)
                mPlayTime.postValue(PlayTime())
                mDisplayId.postValue(0)
                mMediaApp.postValue(MediaApp())
                }


                // filterKeys builds a new map, so removing keys from catchers inside forEach never
                // changes the map being iterated.
                catchers.filterKeys {
                    it.displayId == displayId
                }
                    .forEach { (key, _) ->
                        catchers.remove(key)
                        controllers.remove(key)
                        callbacks.remove(key)
                }
            } else {
                // 移除已不存在的 MediaController
                catchers.filterKeys {
                    it.displayId == displayId
                }
                    .filterKeys { k ->
                        !list.any {
                            it.packageName == k.packageName
                        }
                    }
                    .forEach { (key, _) ->
                        if (mediaEntry?.key == key) {
                            mediaEntry = null
                            mId3.postValue(Id3(playState = 0))
                            mIcon.postValue(null)
                            mMediaApp.postValue(MediaApp())
                            mPlayTime.postValue(PlayTime())
                            mDisplayId.postValue(0)
                        }
                        catchers.remove(key)
                        controllers.remove(key)
                        callbacks.remove(key)
                    }

                // For example, with list [A, B] and tracked {A, C} for id 0, C has already been
                // removed above, B is attached here, and A keeps its existing callback.
                list.filter { !isNeglected(it.packageName) }.forEach {
                    if (!controllers.containsKey(
                            InfoIndex(
                                it.packageName,
                                displayId
                            )
                        )
                    ) {
                        attachController(it, displayId)
                    }
                }
            }
        }
    }

    /**
     * Packages with no launchable activity for the user return before any map is filled. They stay
     * untracked until a later session change tries again. After registration, the current metadata
     * and state are pushed at once instead of waiting for the first callback.
     */
    private fun attachController(controller: MediaController, userId: Int) {
        val pkg = controller.packageName
        val callback = MediaCallback(pkg, userId)
        // Only userId equal to cloneUserId uses the clone handle. With cloneUserId -1, id 0 always
        // uses this process's own handle.
        val handle = if (userId == cloneUserId) cloneUserHandle else Process.myUserHandle()
        val activityList = launcherApps.getActivityList(pkg, handle)
        if ((activityList?.size ?: 0) == 0) return
        val activityInfo = activityList[0]

        val appTitle = activityInfo?.let { it.label.toString() }
        // Density 0 asks for the icon at the default density.
        val appIcon = activityInfo?.getBadgedIcon(0)
        var mediaApp = MediaApp(pkg, appIcon, appTitle)
        val infoCatcher = InfoCatcher(mediaApp = mediaApp)
        val infoIndex = InfoIndex(controller.packageName, userId)
        catchers[infoIndex] = infoCatcher
        callbacks[infoIndex] = callback
        controllers[infoIndex] = controller
        controller.registerCallback(callback)
        handleMetaData(pkg, controller.metadata, userId)
        handlePlaybackState(pkg, controller.playbackState, userId)
    }

    /**
     * filterKeys builds a new map, but Map.Entry equality compares key and value. Choosing the
     * same controller again therefore compares equal and skips the refresh. A missing key sets
     * mediaEntry to null.
     */
    internal fun setActiveController(displayId: Int, packageName: String) {
        val currentControllers = controllers.filterKeys {
            it.displayId == displayId && it.packageName == packageName
        }
        val mediaEntry = if (currentControllers.isEmpty()) null else currentControllers.entries.first()

        if (this.mediaEntry != mediaEntry) {
            this.mediaEntry = mediaEntry

            // The re-push is what makes the LiveData switch to the new source. onPlaybackChanged
            // then calls back here with an equal entry, so the nesting stops after one level.
            handleMetaData(packageName, mediaEntry?.value?.metadata, displayId)
            handlePlaybackState(
                packageName,
                this.mediaEntry?.value?.playbackState,
                displayId,
            )
        }
    }

    /**
     * Artwork is taken from DISPLAY_ICON, then ALBUM_ART, then ART. getLong returns 0 for a
     * missing duration, which updateMediaInfo skips. The update goes through the per-key
     * UpdateMediaTask, so only the last metadata within 300 ms is applied.
     */
    fun handleMetaData(pkg: String, metadata: MediaMetadata?, userId: Int = 0) {
        if (metadata == null) return

        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
        val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
        Log.e(TAG, " handleMetaData ------  $title  - $artist - $album - $duration")

        var bitmap: Bitmap? = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)
        if (bitmap != null) {
            Log.e(TAG, " ------  handleMetaData 00 $bitmap ${bitmap.width} x ${bitmap.height}")
        }
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            if (bitmap != null) {
                Log.e(TAG, " ------  handleMetaData 01 $bitmap ${bitmap.width} x ${bitmap.height}")
            }
        }
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
            if (bitmap != null) {
                Log.e(TAG, " ------  handleMetaData 02 $bitmap ${bitmap.width} x ${bitmap.height}")
            }
        }
        // The task is created once per InfoIndex and reused. Each update overwrites every field,
        // and playState and currentTimeMs become -1, so this path never changes them.
        updateTasks.getOrPut(InfoIndex(pkg, userId)) { UpdateMediaTask(userId = userId) }.update(
            title, artist, album, duration,
            bitmap?.let { BitmapDrawable(resources, it) },
            packageName = pkg,
            userId = userId,
        )
    }

    /**
     * A null state is ignored, so a controller without a playback state changes nothing.
     */
    fun handlePlaybackState(pkg: String, state: PlaybackState?, userId: Int) {
        state?.let {
            onPlaybackChanged(pkg, it.state, it.position, userId)
        }
    }

    /**
     * State and position are applied at once. For example, STATE_PAUSED (2) at position 0 stores
     * playState 2 and keeps the old currentTimeMs, because updateMediaInfo requires values above
     * 0. STATE_NONE (0) never overwrites playState.
     */
    fun onPlaybackChanged(packageName: String, playState: Int, position: Long, displayId: Int) {
        updateMediaInfo(
            currentTimeMs = position,
            playState = playState,
            packageName = packageName,
            displayId = displayId,
        )
        // For packages containing this segment, polling stops here. If the state is playing, the
        // block below schedules it again.
        if (packageName.contains(".kuwo.")) {
            mHandler.removeCallbacks(checkProgress)
        }
        if (playState == PlaybackState.STATE_PLAYING && position >= 0) {
            setActiveController(displayId, packageName)
            mHandler.postDelayed(checkProgress, 800)
        }
    }

    /**
     * Navigation apps and other apps take separate paths. For other apps, the notification
     * supplies title, text and artwork to the catchers of the same package and user id, and the
     * active entry may also get artwork pulled from its RemoteViews.
     */
    private fun handleNotification(sbn: StatusBarNotification) {
        sbn.also {
            val pkg = it.packageName
            if(NAVI_APPS.containsKey(pkg)) {
                val clazz = NAVI_APPS[pkg]

                var mediaApp = naviApp.value
                // LauncherApps is queried again only when the navigation package changes. A new
                // MediaApp is posted to naviApp.
                if (mediaApp?.packageName != pkg) {
                    val activityList = launcherApps.getActivityList(pkg, Process.myUserHandle())
                    if ((activityList?.size ?: 0) == 0) return
                    val activityInfo = activityList[0]

                    val appTitle = activityInfo?.let { info -> info.label.toString() }
                    val appIcon = activityInfo?.getBadgedIcon(0)
                    mediaApp = MediaApp(pkg, appIcon, appTitle)
                    naviApp.postValue(mediaApp)
                }

                // A new parser instance is created per notification. It is filled with the app
                // identity and posted only when it differs from the current naviInfo by equals.
                val notiCatacher = clazz?.newInstance()
                notiCatacher?.let { notiCatcher ->
                    notiCatcher.parse(mContext, sbn.notification)
                    if(notiCatcher.naviApp != mediaApp) {
                        notiCatcher.naviApp.packageName = mediaApp?.packageName ?: ""
                        notiCatcher.naviApp.appTitle = mediaApp?.appTitle ?: ""
                        notiCatcher.naviApp.appIcon = mediaApp?.appIcon ?: null
                    }

                    if(notiCatcher != naviInfo.value) {
                        naviInfo.postValue(notiCatcher)
                    }

                    if(DEBUG) {
                        Log.e(TAG, "------ " + notiCatcher)
                    }
                }
            } else {
                // Ignored packages stop here, so their notifications never reach any catcher.
                if (isNeglected(pkg)) return

                val extras = it.notification.extras
                val pkg = it.packageName
                val title = stringOf(extras, Notification.EXTRA_TITLE, "")
                val text = stringOf(extras, Notification.EXTRA_TEXT, "")
                var icon: Drawable? = null

                if (useNotificationIcon.contains(it.packageName)) {
                    icon = drawableOf(mContext, extras, Notification.EXTRA_LARGE_ICON)
                }

                // Notifications from the clone handle map to cloneUserId and all others to 0,
                // which matches the keys the session callbacks use.
                val userId = if (it.user == cloneUserHandle) cloneUserId else 0

                mediaEntry?.let {
                    Log.e(
                        TAG,
                        " ------  updateNotificationPost 00 mediaEntry :" + it.key + " - playbackState: " + it.value.playbackState
                    )
                }

                val updateEntry: (InfoIndex, InfoCatcher) -> Unit =
                    MediaManagerUpdateNotificationPostClosure5(this)
                // Applied to every catcher with the same package and user id, which is at most one
                // because of InfoIndex equality.
                catchers.filterKeys { k ->
                    k.packageName == it.packageName && k.displayId == userId
                }
                    .forEach(updateEntry)

                // icon is a captured var, so the lambda reads its value when it runs 300 ms later.
                // Artwork found from RemoteViews below is therefore included too. Without title or
                // text, the call still republishes if this package is active.
                mHandler.postDelayed({
                    if (notificationTitle.contains(pkg)) {
                        updateMediaInfo(
                            title, text,
                            icon = icon,
                            packageName = pkg,
                            displayId = userId,
                        )
                    } else {
                        updateMediaInfo(
                            icon = icon,
                            packageName = pkg,
                            displayId = userId,
                        )
                    }
                }, 300)

                // The RemoteViews artwork search runs only for the notification of the active
                // entry's own package and user id.
                val entryKey = mediaEntry?.key ?: return
                if (entryKey.displayId != userId || entryKey.packageName != it.packageName) return

                // 从通知的 RemoteViews 中获取封面图
                if (!it.packageName.contains("kugou") && useNotificationIcon.contains(it.packageName)) {
                    if (icon == null) {
                        icon =
                            drawableFromRemoteViews(it.notification.bigContentView).also {
                                Log.e(TAG, " ------  handleMetaData 04 $it")
                            }
                    }

                    if (icon == null) {
                        icon =
                            drawableFromRemoteViews(it.notification.headsUpContentView).also {
                                Log.e(TAG, " ------  handleMetaData 05 $it")
                            }
                    }

                    if (icon == null) {
                        icon =
                            drawableFromRemoteViews(it.notification.tickerView).also {
                                Log.e(TAG, " ------  handleMetaData 06 $it")
                            }
                    }

                    if (icon == null) {
                        icon =
                            drawableFromRemoteViews(it.notification.contentView).also {
                                Log.e(TAG, " ------  handleMetaData 07 $it")
                            }
                    }

                    // Passing 0 for duration, currentTimeMs and playState leaves them unchanged,
                    // because updateMediaInfo stores only values above 0. Only the icon is applied
                    // here.
                    icon?.let { drawable ->
                        updateMediaInfo(
                            null, null, null,
                            0,
                            drawable, 0,
                            0, pkg, null,
                            userId,
                        )
                    }
                }
            }
        }
    }

    /**
     * Merge rules: non-empty strings, values above 0 and non-null drawables overwrite, and
     * anything else leaves the stored value. Nothing happens when the key has no catcher, for
     * example a package without a launchable activity. The packageName default is read from
     * mediaEntry at each call.
     */
    fun updateMediaInfo(
        title: String? = null,
        artist: String? = null,
        album: String? = null,
        duration: Long = -1,
        icon: Drawable? = null,
        currentTimeMs: Long = -1,
        playState: Int = -1,
        packageName: String = mediaEntry?.key?.packageName ?: "",
        appIcon: Drawable? = null,
        displayId: Int,
    ) {
        if (packageName.isEmpty() || isNeglected(packageName)) return

        val infoIndex = InfoIndex(packageName, displayId)
        val infoCatcher = catchers[infoIndex]
        infoCatcher?.let {
            if(!title.isNullOrEmpty()) {
                it.id3.title = title
            }

            if(!artist.isNullOrEmpty()) {
                it.id3.artist = artist
            }

            if(!album.isNullOrEmpty()) {
                it.id3.album = album
            }

            if (duration > 0) {
                it.playTime.duration = duration
            }

            if(currentTimeMs > 0) {
                it.playTime.currentTimeMs = currentTimeMs
            }

            if(playState > 0) {
                it.id3.playState = playState
            }

            icon?.let { drawable ->
                it.icon = drawable
            }

            appIcon?.let { mediaAppIcon ->
                it.mediaApp.appIcon = mediaAppIcon
            }

            // Publishing compares package names only. A catcher for the same package under another
            // user id also posts to the LiveData.
            if(mediaEntry?.value?.packageName == it.mediaApp.packageName) {
                if(this.icon != it.icon) {
                    this.icon = it.icon
                    mIcon.postValue(this.icon)
                }

                // The catcher's own objects are posted, so later updates mutate the same instances
                // observers already hold.
                mId3.postValue(it.id3)
                mMediaApp.postValue(it.mediaApp)
                mPlayTime.postValue(it.playTime)
                mDisplayId.postValue(displayId)
            }
        }
    }

    /**
     * Reads audioManager.isMusicActive as playing or paused, and feeds onPlaybackChanged with each
     * selected catcher's stored position under id 0. It acts only for packages containing the
     * checked segment.
     */
    inner class CheckMusicActive(
        val pkg: String,
        val displayId: Int
    ) : Runnable {

        override fun run() {
            if (pkg.contains(".kuwo.")) {
                val state = audioManager.isMusicActive
                Log.e(TAG, "00 ------  checkMusicActive playState : " + state + " ")

                catchers.filterKeys {
                    it.packageName == this@MediaManager.packageName && it.displayId == displayId
                }.forEach { (key, value) ->
                    val currentTimeMs = value.playTime.currentTimeMs
                    val state =
                        if (audioManager.isMusicActive()) PlaybackState.STATE_PLAYING
                        else PlaybackState.STATE_PAUSED
                    onPlaybackChanged(pkg, state, currentTimeMs, 0)
                }
            }
        }
    }

    /**
     * Matching packages are never attached and never updated. This also covers the ignores entry,
     * since it starts with the first prefix.
     */
    fun isNeglected(pkg: String): Boolean {
        return pkg.startsWith("com.valdetra.") || pkg.startsWith(
            "com.fyt."
        )
    }

    /**
     * Depth-first search in child order that returns the first ImageView drawable larger than 90
     * px in both intrinsic dimensions. For example, 96 by 96 is accepted and 90 by 200 is
     * rejected. A drawable with no intrinsic size reports -1 and is rejected.
     */
    fun findImageDrawable(viewGroup: ViewGroup): Drawable? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                val drawable: Drawable? = findImageDrawable(child)
                if (drawable != null) {
                    return drawable
                }
            } else if (child is ImageView) {
                val drawable = child.drawable
                if (drawable != null && drawable.intrinsicWidth > 90 && drawable.intrinsicHeight > 90) {
                    return drawable
                }
            }
        }
        return null
    }

    /**
     * A 300 ms debouncer for one InfoIndex. update replaces every field instead of merging and
     * restarts the delay. For example, two metadata changes 100 ms apart lead to one
     * updateMediaInfo call, 300 ms after the second, carrying only the second change.
     */
    inner class UpdateMediaTask(
        var title: String? = null,
        var artist: String? = null,
        var album: String? = null,
        var duration: Long = -1,
        var icon: Drawable? = null,
        var currentTimeMs: Long = -1,
        var playState: Int = -1,
        var packageName: String = mediaEntry?.key?.packageName ?: "",
        var appIcon: Drawable? = null,
        var userId: Int
    ) :
        Runnable {

        override fun run() {
            updateMediaInfo(
                title,
                artist,
                album,
                duration,
                icon,
                currentTimeMs,
                playState,
                packageName,
                appIcon,
                userId,
            )
        }

        /**
         * The userId default of 0 applies only when the caller omits it. handleMetaData always
         * passes it.
         */
        fun update(
            title: String? = null,
            artist: String? = null,
            album: String? = null,
            duration: Long = -1,
            icon: Drawable? = null,
            currentTimeMs: Long = -1,
            playState: Int = -1,
            packageName: String = mediaEntry?.key?.packageName ?: "",
            appIcon: Drawable? = null,
            userId: Int = 0
        ) {
            this.title = title
            this.artist = artist
            this.album = album
            this.duration = duration
            this.icon = icon
            this.currentTimeMs = currentTimeMs
            this.playState = playState
            this.packageName = packageName
            this.appIcon = appIcon
            this.userId = userId

            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, 300)
        }
    }

    /**
     * Keyed like the other maps, and holds one debouncer per package and user id.
     */
    private val updateTasks = HashMap<InfoIndex, UpdateMediaTask>()
}

/*
 * Gathers now-playing details (title, artist, album, artwork, duration, position, play state) from
 * media sessions, a RemoteController and posted notifications, and keeps them per app in catchers
 * keyed by package and user id. Sessions reach handleActiveSessions and then connectToController;
 * metadata and playback state then pass through handleMetaData, handlePlaybackState and
 * dispatchPlaybackState into updateMediaInfo. switchMediaEntry picks mediaEntry, and
 * updateMediaInfo publishes a catcher to the companion LiveData only when it belongs to that
 * entry. Notifications from the packages in NAVI_APPS are parsed into NaviInfo objects and
 * published separately. The lateinit services are set in onCreate and used in onListenerConnected,
 * so onCreate has to run first.
 */
package com.valdetra.launcher.media

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.MediaMetadataEditor
import android.media.MediaMetadataRetriever
import android.media.RemoteController
import android.media.session.MediaController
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
import android.view.Display
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews

import androidx.lifecycle.MutableLiveData

import java.util.concurrent.Executor

import syu.reflex.ReflexField
import syu.reflex.ReflexMethod

class MultiMessageCatcher : NotificationListenerService(), RemoteController.OnClientUpdateListener {
    /**
     * Key shared by controllerMap, callbackMap and catcherMap. Its displayId slot is filled with
     * the user id passed down the call chain: 0 for the main profile, or the clone user id. So
     * ("pkg", 0) and ("pkg", 10) are separate entries.
     */
    data class InfoIndex(var packageName: String, var displayId: Int = Display.DEFAULT_DISPLAY) {
        override fun equals(other: Any?): Boolean {
            if (other is InfoIndex) {
                return other.packageName == packageName && displayId == other.displayId
            }
            // Any other type falls back to Any identity equality, which is false for a distinct
            // object.
            return super.equals(other)
        }

        override fun hashCode(): Int {
            // Mixes both fields so that the same package under two user ids hashes apart, matching
            // equals.
            return packageName.hashCode() * 31 + displayId.hashCode()
        }

        override fun toString(): String {
            return "[InfoIndex : displayId - $displayId  packageName - $packageName]"
        }
    }

    companion object {
        val TAG = "MediaManager"
        val DEBUG = true
        /**
         * A package listed here sends its notifications down the navigation branch of
         * handleNotification. There a fresh instance of the mapped class is created with
         * newInstance and parses the notification.
         */
        val NAVI_APPS: Map<String, Class<out NaviInfo>> = mapOf(
            "com.google.android.apps.maps" to GoogleMapInfo::class.java,
            "ru.yandex.yandexnavi" to YandexNaviInfo::class.java,
        )
        val ingnore = arrayListOf(
            "com.google.android.youtube",
        )
        /**
         * Shared across the process and posted only from this class, mostly from updateMediaInfo
         * for the current entry. Each starts with an empty or default value so that observers have
         * something to read before the first session is seen.
         */
        val mId3 = MutableLiveData<Id3>().apply { value = Id3(playState = 0) }
        val mMediaApp = MutableLiveData<MediaApp?>().apply { value = MediaApp() }
        val mPlayTime = MutableLiveData<PlayTime>().apply { value = PlayTime() }
        val mIcon = MutableLiveData<Drawable?>()
        /**
         * Receives the user-id based key of the catcher most recently published.
         */
        val mDisplayId = MutableLiveData<Int>().apply { value = 0 }

        val naviApp = MutableLiveData<MediaApp?>().apply { value = MediaApp() }
        val naviInfo = MutableLiveData<NaviInfo?>().apply { value = NaviInfo() }


        /**
         * Depth-first search: a nested ViewGroup is searched fully before later siblings, and the
         * first ImageView whose drawable is larger than 90 px in both intrinsic dimensions wins.
         * For example, a 64x64 icon is skipped and a following 120x120 cover is returned.
         * Drawables with no intrinsic size report -1 and are skipped too.
         */
        fun findLargeDrawable(viewGroup: ViewGroup): Drawable? {
            for (i in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                if (view is ViewGroup) {
                    val iconDrawable = findLargeDrawable(view)
                    if (iconDrawable != null) {
                        return iconDrawable
                    }
                } else if (view is ImageView) {
                    val drawable = view.drawable
                    if (DEBUG) Log.e(TAG, " ------  updateMediaInfo $view -- drawable info: ${drawable?.intrinsicWidth} x ${drawable?.intrinsicHeight}")
                    if (drawable != null && drawable.intrinsicWidth > 90 && drawable.intrinsicHeight > 90) {
                        return drawable
                    }
                }
            }
            return null
        }
    }

    private lateinit var mContext: Context
    lateinit var audioManager: AudioManager
    var mRemoteController: RemoteController? = null
    private lateinit var mMediaSessionManager: MediaSessionManager
    /**
     * The selected (key, controller) pair. RemoteController callbacks and checkProgress act only
     * on this entry's catcher. It is null until switchMediaEntry finds a matching controller, and
     * reset to null when the session list becomes empty.
     */
    var mediaEntry: Map.Entry<InfoIndex, MediaController>? = null
    private lateinit var launcherApps: LauncherApps
    var icon: Drawable? = null
    /**
     * userHandle and userId are filled only when a clone profile user is found; otherwise userId
     * stays -1. The clone-only code in onListenerConnected is gated on userId > 0 and a non-null
     * userHandle, and secondActiveSessionsListener on a non-null userHandle.
     */
    private var userHandle: UserHandle? = null
    /**
     * One instance is kept per package whose name contains ".kuwo.", and it is replaced only when
     * that package changes. This keeps the same Runnable reference, so removeCallbacks can cancel
     * the earlier posting.
     */
    private var checkMusicActive: CheckMusicActive? = null

    /**
     * Play state for ".kuwo." packages is not read from the controller in connectToController.
     * Instead this samples AudioManager.isMusicActive and reports PLAYING or PAUSED with position
     * -1, which updateMediaInfo ignores, under user id 0.
     */
    inner class CheckMusicActive(val pkg: String) : Runnable {

        override fun run() {
            if (!pkg.contains(".kuwo.")) return
            Log.e(TAG, "00 ------  checkMusicActive playState : ${audioManager.isMusicActive} ")
            dispatchPlaybackState(pkg, if (audioManager.isMusicActive) {
                PlaybackState.STATE_PLAYING
            } else {
                PlaybackState.STATE_PAUSED
            }, -1,
                0)
        }

    }

    lateinit var userManager: UserManager

    /**
     * Every delayed runnable here is posted to the main looper, so they run one after another on
     * the main thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private var userId = -1
    /**
     * The three maps share keys. connectToController fills all three for a key, and an empty
     * session list clears controllerMap and catcherMap.
     */
    private val controllerMap = HashMap<InfoIndex, MediaController>()
    private val callbackMap = HashMap<InfoIndex, MediaController.Callback>()
    private val catcherMap = HashMap<InfoIndex, InfoCatcher>()

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }
    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        launcherApps = getSystemService(LauncherApps::class.java)!!
        audioManager = getSystemService(AudioManager::class.java)!!
        userManager  = getSystemService(UserManager::class.java)!!
        mContext.registerReceiver(GaodeNaviReceiver(), IntentFilter("AUTONAVI_STANDARD_BROADCAST_SEND"))

        // Each change to any of the four observed LiveData values cancels the pending debugRunner
        // and reposts it 200 ms later. The four postValue calls of one updateMediaInfo therefore
        // lead to a single run once they settle.
        val debugRunner = MultiMessageCatcherOnCreateDebugRunnerClosure()

        mId3.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        mPlayTime.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        mDisplayId.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
        mMediaApp.observeForever {
            mHandler.removeCallbacks(debugRunner)
            mHandler.postDelayed(debugRunner, 200)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed, without redelivering the
        // intent.
        return START_STICKY
    }


    override fun onListenerConnected() {
        super.onListenerConnected()
        mMediaSessionManager = this.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        // The session queries below are made with the component of MediaManager, not of this
        // class.
        val componentName = ComponentName(this, MediaManager::class.java)
        if (DEBUG) Log.e(TAG, " ------  initMediaBrowser user count: ${userManager.userCount} ")
        // getUsers is called by reflection and returns UserInfo objects. Each one whose userType
        // is the clone type overwrites userHandle and userId, so with several clones the last one
        // is kept. The list produced by map is discarded; only the field side effects matter.
        if (userManager.userCount > 1) {
            // Remember the id and handle of a clone profile user, if there is one
            val users = ReflexMethod("getUsers").setupClass(UserManager::class.java).target(userManager).call() as List<Any>?
            users?.let {
                it.filter {
                    val userType = ReflexField<String>("android.content.pm.UserInfo", "userType").getFieldValue(it) as String?
                    userType == "android.os.usertype.profile.CLONE"
                }.map { info ->
                    val id = ReflexField<Int>("android.content.pm.UserInfo", "id").getFieldValue(info) as Int?
                    userHandle = ReflexMethod("getUserHandle").setupClass("android.content.pm.UserInfo").target(info).call() as UserHandle?
                    userId = id ?: -1
                    userHandle

                }
            }
        }
        // Main-profile sessions are always handled with user key 0, both for the initial list and
        // for later changes.
        mMediaSessionManager.addOnActiveSessionsChangedListener(activeSessionsListener, componentName)
        handleActiveSessions(mMediaSessionManager.getActiveSessions(componentName), 0)


        // The per-user listener overload takes a Handler on some platform versions and an Executor
        // on others. The Handler variant is tried first, and a missing method falls through to the
        // Executor variant. null is passed for either.
        if (userId > 0 && userHandle != null) {
            try {
                ReflexMethod("addOnActiveSessionsChangedListener")
                        .setupClass(MediaSessionManager::class.java)
                        .target(mMediaSessionManager)
                        .paramClasses(MediaSessionManager.OnActiveSessionsChangedListener::class.java, ComponentName::class.java, Int::class.java, Handler::class.java)
                        .paramsOrNull(secondActiveSessionsListener, componentName, userId, null)
                        .call<Any>()
            }catch (e: NoSuchMethodException) {
                ReflexMethod("addOnActiveSessionsChangedListener")
                        .setupClass(MediaSessionManager::class.java)
                        .target(mMediaSessionManager)
                        .paramClasses(MediaSessionManager.OnActiveSessionsChangedListener::class.java, ComponentName::class.java, Int::class.java, Executor::class.java)
                        .paramsOrNull(secondActiveSessionsListener, componentName, userId, null)
                        .call<Any>()
            }
            // The initial clone sessions are read the same way: getActiveSessionsForUser is tried
            // first, then a getActiveSessions overload taking a user id.
            var sessions = try {
                 ReflexMethod("getActiveSessionsForUser")
                        .target(mMediaSessionManager)
                        .paramClasses(ComponentName::class.java, Int::class.java)
                        .params(componentName, userId)
                        .call() as List<MediaController>?
            }catch (e: NoSuchMethodException) {
                ReflexMethod("getActiveSessions")
                        .target(mMediaSessionManager)
                        .paramClasses(ComponentName::class.java, Int::class.java)
                        .params(componentName, userId)
                        .call() as List<MediaController>?
            }
            sessions?.let {
                handleActiveSessions(it,  userId)
            }
        }

        // The RemoteController runs alongside the session callbacks and supplies
        // estimatedMediaPosition to checkProgress. A NullPointerException from registration is
        // swallowed, leaving result false, and then the artwork size and synchronization mode are
        // not configured.
        mRemoteController = RemoteController(this, this)
        var result = false
        try {
            result = audioManager.registerRemoteController(mRemoteController)
        }catch(e: NullPointerException) {}
        if (result) try {
            mRemoteController?.setArtworkConfiguration(960, 960)
            mRemoteController?.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK)
        }catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Both listeners go through handleActiveSessions, which synchronizes on this service, so the
     * main and clone updates do not interleave.
     */
    private val activeSessionsListener = MediaSessionManager.OnActiveSessionsChangedListener {
        Log.e(TAG, " ------  mOnActiveSessionsChangedListener : ${it!!.map { it.packageName }} ")
        handleActiveSessions(it, 0)
    }



    private val secondActiveSessionsListener = MediaSessionManager.OnActiveSessionsChangedListener {
        Log.e(TAG, " ------  secondOnActiveSessionsChangedListener : ${it!!.map { it.packageName }}")
        // Clone sessions are only processed once a clone handle was found, so they are stored
        // under that user's id.
        if (userHandle != null) {
            handleActiveSessions(it, userId)
        }
    }

     /**
      * The hidden mApplication field of RemoteViews gives the posting app's ApplicationInfo. A
      * restricted context for that app is created by reflection so the views can be inflated with
      * the app's own resources. The inflated tree is then searched with findLargeDrawable. Any
      * exception while creating the context, a missing ApplicationInfo, or a root that is not a
      * ViewGroup gives null.
      */
     fun findDrawableFromRemoteViews(remoteViews: RemoteViews?): Drawable? {
         if (remoteViews == null) {
             return null
         }
        val app = ReflexField<ApplicationInfo>(RemoteViews::class.java, "mApplication")
                .getFieldValue(remoteViews) as ApplicationInfo?
        app?.let { application ->
            if (DEBUG) Log.e(TAG, " ------  findAlbumOrAristImage remote app : $app")
            val remoteContext = try {
                ReflexMethod("createApplicationContext").target(this.applicationContext)
                        .setupClass(Context::class.java).params(application, Context.CONTEXT_RESTRICTED).call()
            }catch (e: Exception) {
                null
            }
            if (DEBUG) Log.e(TAG, " ------  findAlbumOrAristImage remote remoteContext : $remoteContext")
            // RemoteViews.apply inflates the layout, using a LinearLayout as the parent for layout
            // params.
            val view = (remoteContext as Context?)?.let { remoteViews.apply(it, LinearLayout(applicationContext)) }
            return when (view) {
                is ViewGroup -> {
                    return findLargeDrawable(view)
                }
                else -> null
            }
        }
        return null
    }

    /**
     * The RemoteController callbacks are forwarded to the catcher of the current mediaEntry and
     * dropped when there is none.
     */
    override fun onClientChange(clearing: Boolean) {
        mediaEntry?.key?.let {
            catcherMap[it]?.onClientChange(clearing)
        }
    }

    /**
     * Empty-string defaults and a duration of -1 make updateMediaInfo keep the stored values for
     * any key the editor lacks. playTime and playState -1 also leave those fields alone. The
     * package is resolved from the entry inside updateMediaInfo.
     */
    override fun onClientMetadataUpdate(metadataEditor: RemoteController.MetadataEditor?) {
        val entry = mediaEntry ?: return
        catcherMap[entry.key] ?: return
        val displayId = entry.key.displayId
        metadataEditor?.let {
            val title = it.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "")
            val artist = it.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "")
            val album = it.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "")
            val duration = it.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1)
            val bitmap = it.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, null)
            if (DEBUG) {
                Log.e(TAG, " ------  handleMetadataEditor(metadataEditor)\n" +
                        "            title : " + title + "\n" +
                        "            artist : " + artist + "\n" +
                        "            duration : " + duration + "\n" +
                        "            bitmap : " + bitmap)
            }
            updateMediaInfo(title, artist, album, duration, bitmap?.let { BitmapDrawable(it) },  -1, -1,
                null, displayId)
        }
    }

    override fun onClientPlaybackStateUpdate(state: Int) {
        val entry = mediaEntry ?: return
        catcherMap[entry.key]?.onClientPlaybackStateUpdate(state)
    }

    override fun onClientPlaybackStateUpdate(
            state: Int,
            stateChangeTimeMs: Long,
            currentPosMs: Long,
            speed: Float
    ) {
        val entry = mediaEntry ?: return
        catcherMap[entry.key]?.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed)
    }

    override fun onClientTransportControlUpdate(transportControlFlags: Int) {
        val entry = mediaEntry ?: return
        catcherMap[entry.key]?.onClientTransportControlUpdate(transportControlFlags)
    }

    /**
     * Records the state and position first. For ".kuwo." packages it then cancels pending
     * checkProgress runs. A PLAYING state selects this package as mediaEntry and starts
     * checkProgress after 500 ms. For example, state 3 with position 12000 sets playState 3 and
     * currentTimeMs 12000 on the matching catcher.
     */
    fun dispatchPlaybackState(pkg: String, state:Int, position: Long, userId: Int) {
        updateMediaInfo(null, null, null, -1, null,
            position, state,
            pkg, userId)
        if (pkg.contains(".kuwo.")) {
            mHandler.removeCallbacks(checkProgress)
        }
        if (state == PlaybackState.STATE_PLAYING) {
            switchMediaEntry(userId, pkg)
            mHandler.postDelayed(checkProgress, 500)
        }
        Log.e(TAG, " ------  handlePlaybackState pkg : $pkg  postion : $position status: $state")
    }

    /**
     * An empty or null list stops checkProgress and unregisters the current entry's callback. It
     * also clears mediaEntry, publishes a null icon and a fresh PlayTime, and empties the catcher
     * and controller maps whatever userId was passed.
     */
    fun handleActiveSessions(controllers: List<MediaController>?, userId: Int) {
        synchronized(this) {
            if (controllers == null || controllers.isEmpty()) {
                mHandler.removeCallbacks(checkProgress)
                mediaEntry?.let { entry ->
                    callbackMap[entry.key]?.let { entry.value.unregisterCallback(it) }
                }

                mediaEntry = null
                mIcon.postValue(null)
                mPlayTime.postValue(PlayTime())
                catcherMap.clear()
                controllerMap.clear()
                catcherMap.clear()
                return
            }
            // Packages rejected by isNeglected are skipped. A controller is connected only when
            // its (package, user) key is not yet in controllerMap, so a repeated session list does
            // not register duplicate callbacks.
            controllers.filter {
                    val pkg = it.packageName
                    // Packages with the "com.valdetra." or "com.fyt." prefixes are ignored everywhere:
                    // sessions, notifications and metadata.
                    if (isNeglected(pkg)) {
                        false
                    }else {
                        true
                    }
                }
                    .forEach { controller ->
                        val index = InfoIndex(controller.packageName, userId)
                        if (!controllerMap.containsKey(index)) {
                            connectToController(controller, userId)
                        }
                    }
        }
    }

    /**
     * The app label and badged icon come from the first launcher activity of the package, looked
     * up under the clone handle for the clone user id and the own user otherwise. A package with
     * no launchable activity returns before anything is stored, so it is tried again on the next
     * session change. The three maps are filled before registerCallback and before the current
     * metadata is pushed, because updateMediaInfo needs the catcher already present.
     */
    fun connectToController(controller: MediaController,  userId: Int) {
        val pkg = controller.packageName
        if (DEBUG) Log.e(TAG, "Second ------  connectToSession $pkg START")
        val callback = MultiMessageCatcherConnectToControllerCallbackClosure(pkg, this, userId)
        val handle = if (userId == this.userId) userHandle else Process.myUserHandle()
        val activityInfo = launcherApps.getActivityList(pkg, handle)
        if ((activityInfo?.size ?: 0) == 0) {
            return
        }
        val info = activityInfo[0]
        val (title, appIcon) = info?.let {
            it.label.toString() to it.getBadgedIcon(0)
        }?: Pair(null, null)
        val app = MediaApp(pkg, appIcon, title)
        val catcher = InfoCatcher(mediaApp = app)
        val index = InfoIndex(controller.packageName, userId)
        catcherMap[index] = catcher
        callbackMap[index] = callback
        controllerMap[index] = controller
        controller.registerCallback(callback)
        handleMetaData(pkg, controller.metadata)
        // The play state of ".kuwo." packages is not read here; it comes from CheckMusicActive
        // instead.
        if (!pkg.contains(".kuwo.")) {
            handlePlaybackState(pkg, controller.playbackState, userId)
        }
        if (DEBUG) Log.e(TAG, "Second ------  connectToSession $pkg END")
    }

    /**
     * Repeats every 800 ms once started, until handleActiveSessions removes it. A positive
     * RemoteController position is written to the current entry. A position of -1, or no
     * RemoteController at all, re-reads the entry's controller playback state, but only if no
     * CheckMusicActive was ever created.
     */
    val checkProgress =  object : Runnable {
        override fun run() {
            mediaEntry?.let {
                    val postion = mRemoteController?.estimatedMediaPosition?: -1L
                    Log.e(TAG, "00 ------  checkProgress postion : $postion ")
                    if (postion == -1L && checkMusicActive == null) {
                        handlePlaybackState(it.key.packageName, it.value.playbackState, it.key.displayId)
                    }
                    if (postion > 0) {
                        updateMediaInfo(null, null, null, -1, null,
                            postion, -1,
                            null,  it.key.displayId)
                    }
            }
            // Removing before reposting keeps a single pending copy, even when
            // dispatchPlaybackState posted another one during this run.
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, 800)
        }

    }

    /**
     * Chooses the controller keyed by (pkg, userId), or null when there is none. On a change, a
     * previous ".kuwo." entry is marked STATE_NONE, since no controller callback would report its
     * stop. Then the new controller's metadata and state are pushed. The resulting
     * dispatchPlaybackState may call back in here with the same entry, and the unchanged check
     * ends that loop.
     */
    fun switchMediaEntry(userId: Int, pkg: String) {
        val entries = controllerMap
            .filter {
                it.key.displayId == userId && it.key.packageName == pkg }

        val entry = if (entries.isEmpty()) {
             null
        }else {
            entries.entries.first()
        }
        // Map.Entry equality compares both key and controller.
        if (mediaEntry != entry) {
            mediaEntry?.let {
                if (it.key.packageName.contains(".kuwo.")) {
                    catcherMap[it.key]?.id3?.playState = PlaybackState.STATE_NONE
                }
            }
            mediaEntry = entry
            val metadata = entry?.value?.metadata
            handleMetaData(pkg, metadata, userId)
            handlePlaybackState(pkg, mediaEntry?.value?.playbackState, userId)
        }
    }

    // A null pkg stands for the package of the current media entry
    fun updateMediaInfo(title: String?, artist: String?, album: String?,
                   duration: Long, icon: Drawable?,
                   playTime: Long,  playState: Int,
                   pkg: String?, displayId: Int) {
        // A null pkg falls back to the current entry's package. If neither is known the string is
        // empty, and the update is dropped.
        val packageName = pkg?: mediaEntry?.key?.packageName?: ""
        if (packageName.length <= 0) {
            return
        }
        if (isNeglected(packageName)) {
            return
        }
        val index = InfoIndex(packageName, displayId)
        val target = catcherMap[index]?: return
        // Only meaningful values overwrite the stored ones: non-empty strings, a duration,
        // position or state above zero, and a non-null icon. For example, a call with state 2 and
        // everything else null or -1 changes only playState.
        if (!title.isNullOrEmpty()) {
            target.id3.title = title
        }
        if (!artist.isNullOrEmpty()) {
            target.id3.artist = artist
        }
        if (!album.isNullOrEmpty()) {
            target.id3.album = album
        }
        if (duration > 0) {
            target.playTime.duration = duration
        }
        if (playTime > 0) {
            target.playTime.currentTimeMs = playTime
        }
        if (playState > 0) {
            target.id3.playState = playState
        }
        if (icon != null) {
            target.icon = icon
        }
        if (DEBUG) Log.e(TAG, " ------  updateMediaInfo $packageName -- info: $target")

        // The update is stored in any catcher but published only when the catcher's package equals
        // the current entry's package. Only the package is compared, not the user key.
        if (mediaEntry?.value?.packageName != target.mediaApp.packageName) {
            return
        }

        // The icon is reposted only when the reference changes, so repeated updates do not resend
        // the same artwork.
        if (this.icon != target.icon) {
            this.icon = target.icon
            mIcon.postValue(this.icon)
        }
        // postValue is used because the callers include session and RemoteController callbacks,
        // not only the main thread.
        mId3.postValue(target.id3)
        mMediaApp.postValue(target.mediaApp)
        mPlayTime.postValue(target.playTime)
        mDisplayId.postValue(displayId)
    }

    /**
     * App details for a navigation package are looked up only when naviApp holds a different
     * package. The parsed NaviInfo is posted only when it differs from the current value.
     */
    fun handleNotification(sbn: StatusBarNotification) {
        if (NAVI_APPS.containsKey(sbn.packageName)) {
            val infoClass = NAVI_APPS[sbn.packageName]
            var app: MediaApp? = null
            if (naviApp.value?.packageName != sbn.packageName) {
                val activityInfo = launcherApps.getActivityList(sbn.packageName, Process.myUserHandle())
                if ((activityInfo?.size ?: 0) == 0) {
                    return
                }

                val info = activityInfo[0]
                val (title, appIcon) = info?.let {
                    it.label.toString() to it.getBadgedIcon(0)
                }?: Pair(null, null)

                app = MediaApp(sbn.packageName, appIcon, title)
                naviApp.postValue(app)
            }
            infoClass?.newInstance()?.let {
                it.parse(mContext, sbn.notification)
                if (it.naviApp != app) {
                    it.naviApp.packageName = app?.packageName?: ""
                    it.naviApp.appTitle = app?.appTitle?: ""
                    it.naviApp.appIcon = app?.appIcon
                }
                if (it != naviInfo.value) {
                    naviInfo.postValue(it)
                }
                if (DEBUG) Log.e(TAG,"------ $it")
            }
        } else {
            if (isNeglected(sbn.packageName)) {
                return
            }
            // Title comes from EXTRA_TITLE, artist from EXTRA_TEXT, and artwork from the
            // large-icon extra.
            val extras = sbn.notification.extras
            val pkgName = sbn.packageName
            val title = stringOf(extras, Notification.EXTRA_TITLE)
            val artist = stringOf(extras, Notification.EXTRA_TEXT)
            var icon = drawableOf(mContext, extras)
            // A notification posted for the clone handle is stored under the clone user id; all
            // others are stored under 0.
            val displayId = if (sbn.user == userHandle) userId else 0
            // ".kuwo." notifications update at once and re-arm the play-state check 600 ms later.
            // Other packages are handled after 300 ms on the main thread, switching the entry
            // under user key 0 before updating.
            if (sbn.packageName.contains(".kuwo.")) {
                if (checkMusicActive?.pkg != sbn.packageName) {
                    checkMusicActive = CheckMusicActive(sbn.packageName)
                }
                mHandler.removeCallbacks(checkMusicActive!!)
                mHandler.postDelayed(checkMusicActive!!, 600)
                updateMediaInfo(title, artist, null, -1, icon,
                    -1, -1,
                    pkgName, displayId)
            } else {
                mHandler.postDelayed({
                    switchMediaEntry(0, pkgName)
                    updateMediaInfo(title, artist, null, -1, icon,
                        -1, -1,
                        pkgName, displayId)
                }, 300)
            }
            // When the notification belongs to the current entry and the package does not contain
            // "kugou", missing artwork is searched for in the notification's RemoteViews in this
            // order: big, heads-up, ticker, then the normal content view.
            if (mediaEntry?.key?.displayId == displayId
                && mediaEntry?.key?.packageName == sbn.packageName
                && !sbn.packageName.contains("kugou")) {
                if (icon == null) {
                    icon = findDrawableFromRemoteViews(sbn.notification.bigContentView)
                }
                if (icon == null) {
                    icon = findDrawableFromRemoteViews(sbn.notification.headsUpContentView)
                }
                if (icon == null) {
                    icon = findDrawableFromRemoteViews(sbn.notification.tickerView)
                }
                if (icon == null) {
                    icon = findDrawableFromRemoteViews(sbn.notification.contentView)
                }
                icon?.let {
                    updateMediaInfo(null, null, null, -1, it,
                            -1, -1,
                            pkgName, displayId)
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or holds null; otherwise the Icon is loaded with the
     * given context.
     */
    fun drawableOf(context: Context, extras: Bundle, key: String = Notification.EXTRA_LARGE_ICON): Drawable? {
        if (extras.containsKey(key)) {
            val largeIcon = extras.getParcelable<Icon>(key)
            largeIcon?.let {
                return it.loadDrawable(context)
            }
        }
        return null
    }

    /**
     * getString returns def when the key is missing or maps to null.
     */
    fun stringOf(extras: Bundle, key: String, def: String = ""): String {
        var text = def
        if (extras.containsKey(key)) {
            text = extras.getString(key, def)
        }
        return text
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        if (DEBUG) Log.e(TAG, " ------>>>>>>>  onNotificationPosted ")
        handleNotification(sbn)
    }
    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
    }

    /**
     * Artwork falls back from ART to ALBUM_ART to DISPLAY_ICON. getLong gives 0 for a missing
     * duration, which updateMediaInfo treats as unknown. Missing strings come back null and also
     * leave the stored fields unchanged.
     */
    fun handleMetaData(pkg:String, metadata: MediaMetadata?, userId: Int = 0) {
        metadata?:return
        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        val album  = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
        val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
        var bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
        Log.e(TAG, " ------  handleMetaData 00 $bitmap")
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            Log.e(TAG, " ------  handleMetaData 01 $bitmap")
        }
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)
            Log.e(TAG, " ------  handleMetaData 02 $bitmap")
        }
        updateMediaInfo(title, artist, album, duration, bitmap?.let { BitmapDrawable(it) },  -1, -1,
            pkg, userId)
    }

    /**
     * A null state is ignored. Otherwise the state and position go through dispatchPlaybackState,
     * which may also switch the entry.
     */
    fun handlePlaybackState(pkg:String, playbackState: PlaybackState?, userId: Int) {
        playbackState?.let {
            dispatchPlaybackState(pkg, it.state, it.position, userId)
        }
    }

    /**
     * Prefix test applied to sessions, to media notifications and in updateMediaInfo, so matching
     * packages never reach the catchers.
     */
    fun isNeglected(pkg: String): Boolean {
        return pkg.startsWith("com.valdetra.")
                || pkg.startsWith("com.fyt.")
    }
}

/*
 * Robolectric shadows that play the part of the system's media session and notification listener
 * services inside one test process. MediaSessionHost keeps the active sessions in a shared list.
 * setActive adds a session and registers its controller with ShadowMediaSessionManager, release or
 * deactivation removes it and tells the active-session listeners, and metadata and playback state
 * are forwarded to the controller's callbacks. MediaKeyHost routes AudioManager media keys into
 * that list, and NotificationListenerHost creates and connects granted listeners and hands posted
 * notifications to them. All of this state is static, and endMediaSystem resets it between tests.
 */
package com.valdetra.host

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.ISessionCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Process
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import androidx.core.app.NotificationManagerCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowMediaSessionManager
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host part: the system's media session service, which Robolectric leaves out. A session that is set
 * active joins the active sessions (their listeners are told), its metadata and playback state reach
 * its controller's callbacks, and it leaves them when it is released or set inactive. A media key
 * goes to the active session that plays, else to the one activated last, as a media button.
 */
@Implements(MediaSession::class)
class MediaSessionHost : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @ForType(MediaSession::class)
    interface Real {
        @Direct fun setActive(active: Boolean)
        @Direct fun setMetadata(metadata: MediaMetadata?)
        @Direct fun setPlaybackState(state: PlaybackState?)
        @Direct fun release()
    }

    /**
     * Builds a new reflector on each access, bound to the session this shadow belongs to.
     */
    private val real get() = reflector(Real::class.java, session)

    @Implementation
    fun setActive(active: Boolean) {
        real.setActive(active)
        // Activating a session twice adds it only once; once added, its controller is among the
        // manager's active controllers.
        if (active && session !in sessions) {
            sessions += session
            val manager = RuntimeEnvironment.getApplication().getSystemService(MediaSessionManager::class.java)!!
            shadowOf(manager).addController(session.controller)
        } else if (!active) leave()
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        real.setMetadata(metadata)
        // The controller's registered callbacks get the new metadata straight away.
        shadowOf(session.controller).executeOnMetadataChanged(metadata)
    }

    @Implementation
    fun setPlaybackState(state: PlaybackState?) {
        real.setPlaybackState(state)
        shadowOf(session.controller).executeOnPlaybackStateChanged(state)
    }

    @Implementation
    fun release() {
        // The session leaves the list before the real release, so its controller is still usable
        // for the listener update.
        leave()
        real.release()
    }

    private fun leave() {
        // Only a session that was active leaves; deactivating or releasing an inactive one tells
        // no listener.
        if (!sessions.remove(session)) return
        val controllers =
            ReflectionHelpers.getStaticField<MutableList<MediaController>>(ShadowMediaSessionManager::class.java, "controllers")
        controllers.remove(session.controller)
        // Listeners receive a copy of the remaining controllers, so later changes to the list do
        // not reach what they hold.
        ReflectionHelpers.getStaticField<Set<MediaSessionManager.OnActiveSessionsChangedListener>>(
            ShadowMediaSessionManager::class.java, "listeners"
        ).forEach { it.onActiveSessionsChanged(controllers.toList()) }
    }

    companion object {
        /**
         * Sessions are kept in activation order, so the last entry is the most recently activated
         * session that is still active.
         */
        val sessions = mutableListOf<MediaSession>()

        fun mediaButton(event: KeyEvent) {
            // A playing session takes the key, the most recently activated one if several are
            // playing. With none playing, the most recent active session gets it, and with no
            // session at all the key is dropped.
            val session = sessions.lastOrNull { it.controller.playbackState?.state == PlaybackState.STATE_PLAYING }
                ?: sessions.lastOrNull() ?: return
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)
            // The key reaches the session through its callback as a media-button intent that
            // appears to come from the system uid, in the same way the session service hands keys
            // on.
            ReflectionHelpers.getField<ISessionCallback>(session, "mCbStub")
                .onMediaButton("android", Process.myPid(), Process.SYSTEM_UID, intent, 0, null)
        }
    }
}

/** Host part: media keys that reach the system (AudioManager.dispatchMediaKeyEvent) go to the media session service. */
@Implements(AudioManager::class)
class MediaKeyHost : ShadowAudioManager() {
    @Implementation
    override fun dispatchMediaKeyEvent(event: KeyEvent) {
        // Robolectric's own handling runs first, and then the key goes to the sessions.
        super.dispatchMediaKeyEvent(event)
        MediaSessionHost.mediaButton(event)
    }
}

/**
 * Host part: the system's notification listener side. A granted listener that the manifest declares
 * as such is enabled and bound (created and connected) as the system binds it; a notification that an
 * app posts is handed to the bound listeners. With grants off, the system leaves the grant to the user.
 */
@Implements(NotificationManager::class)
class NotificationListenerHost : ShadowNotificationManager() {
    @RealObject
    private lateinit var manager: NotificationManager

    @Implementation(minSdk = 27)
    override fun setNotificationListenerAccessGranted(listener: ComponentName, granted: Boolean) {
        super.setNotificationListenerAccessGranted(listener, granted)
        val app = RuntimeEnvironment.getApplication()
        // A listener counts as declared only if the manifest gives its service the
        // BIND_NOTIFICATION_LISTENER_SERVICE permission.
        val declared = app.packageManager.queryIntentServices(
            Intent(NotificationListenerService.SERVICE_INTERFACE).setComponent(listener), 0
        ).any { it.serviceInfo.permission == android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE }
        // A revoke, grants set to false or an undeclared service only records the grant, and no
        // listener is bound.
        if (!granted || !grants || !declared) return
        // The setting holds only this listener, so a second grant replaces the first in the
        // setting while both stay in listeners.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", listener.flattenToString())
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(listener.className) as Class<NotificationListenerService>
        // The listener is connected right after create, as the system does once it has bound a
        // listener.
        listeners += Robolectric.buildService(cls).create().get().also { it.onListenerConnected() }
    }

    @Implementation
    override fun notify(tag: String?, id: Int, notification: Notification) {
        super.notify(tag, id, notification)
        // The posting package is read from the manager's context.
        val pkg = ReflectionHelpers.getField<Context>(manager, "mContext").packageName
        val posted = StatusBarNotification(pkg, pkg, id, tag, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        listeners.forEach { it.onNotificationPosted(posted) }
    }

    companion object {
        /**
         * Tests set this to false to leave the grant to the user, and endMediaSystem turns it back
         * on.
         */
        var grants = true
        val listeners = mutableListOf<NotificationListenerService>()
    }
}

/** The host's media system back in its first state, and the launcher process's listener cache as a new process finds it. */
fun endMediaSystem() {
    MediaSessionHost.sessions.clear()
    NotificationListenerHost.grants = true
    NotificationListenerHost.listeners.clear()
    // NotificationManagerCompat caches enabled listeners in static fields; resetting them makes
    // the next lookup read the setting again, as a new process would.
    ReflectionHelpers.setStaticField(NotificationManagerCompat::class.java, "sEnabledNotificationListeners", null)
    ReflectionHelpers.setStaticField(NotificationManagerCompat::class.java, "sEnabledNotificationListenerPackages", HashSet<String>())
}

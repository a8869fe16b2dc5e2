/*
 * Runs the media app inside the launcher's process under Robolectric. start writes one small WAV
 * per song into a usb folder and registers each file's metadata and playback timing with the media
 * shadows. It then attaches and creates the media application on the launcher's base context,
 * creates its two playback services, maps their bind intents, installs the provider and package,
 * and broadcasts the mount. The returned Running holds these objects for later calls such as
 * playStations. until drives the main looper while the app's own threads work, and stop closes the
 * shared database.
 */
package com.valdetra.host

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import com.valdetra.media.database.MediaDatabase
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.provider.MediaConstant
import com.valdetra.media.provider.MediaProvider
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.PlaybackService
import com.valdetra.media.service.RadioService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.media.MediaApp
import stubs.media.MusicService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.concurrent.thread
import kotlin.math.sin

/**
 * Host part: runs the media app's stand-in (stubs/) in the media app's place, which under
 * Robolectric is the launcher's process: its application, its music and online radio services and
 * its provider. A folder of tiny generated WAV files is mounted as storage; Robolectric's media
 * shadows give each file the title, artist and length it names and let it "play".
 */
object MediaAppHost {
    const val PKG = "com.valdetra.media"

    /**
     * The duration is in milliseconds, so the default of 180000 is three minutes.
     */
    class Song(val title: String, val artist: String, val duration: Int = 180_000)

    class Running(val app: MediaApp, val music: MusicService, val online: RadioService, val folder: File)

    fun start(launcher: Application, songs: List<Song>): Running {
        val folder = File(launcher.filesDir, "usb").apply { mkdirs() }
        songs.forEachIndexed { i, song ->
            val file = File(folder, "%02d.wav".format(i + 1)).apply { writeWav(this) }
            // Each path is given the title, artist and duration that a retriever reads back, so
            // scanning the folder finds the song's own details.
            ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_TITLE, song.title)
            ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_ARTIST, song.artist)
            ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "${song.duration}")
            // Registers the length and the prepare delay for this path so that the shadow player
            // can prepare and play it.
            playable(file.path, song.duration)
        }
        val app = MediaApp()
        /**
         * Application.attach is hidden, so it is called by reflection; this gives the media app
         * the launcher's base context before onCreate, which is the order the system uses.
         */
        ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, app, "attach",
            ClassParameter.from(Context::class.java, launcher.baseContext))
        app.onCreate()
        /**
         * Each service gets the media app as its application before onCreate runs.
         */
        val music = service(MusicService::class.java, app)
        val online = service(RadioService::class.java, app)
        /**
         * Binds are matched by action within the media package, and each action maps to the binder
         * its service returns from onBind.
         */
        bind(launcher, PlaybackService.AUDIO, music)
        bind(launcher, PlaybackService.ONLINE, online)
        /**
         * The provider is registered under its authority so that content queries made in this
         * process reach it.
         */
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaConstant.AUTHORITY)
        // installed: the launcher's presenters bind again when the media app's package is added
        shadowOf(launcher.packageManager).installPackage(PackageInfo().apply { packageName = PKG })
        /**
         * The package-added callback and the mount broadcast follow the install, so whatever
         * reacts to them already finds the package and the files.
         */
        shadowOf(launcher.getSystemService(LauncherApps::class.java)).notifyPackageAdded(PKG)
        launcher.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder)))
        return Running(app, music, online, folder)
    }

    /**
     * Gives the media app stations: stored as its online play list (8), from which the online
     * service plays the first, on a thread of its own as a binder call would run.
     */
    fun playStations(running: Running, vararg stations: RadioSource, preparation: Int = 500) {
        // Each station gets an hour of length and, by default, a 500 ms prepare time.
        stations.forEach { playable(it.path, 3_600_000, preparation) }
        val dao = running.app.database.mediaDao()
        // The writes run on their own thread and are joined, so they have finished before the wait
        // below begins.
        thread { dao.insert(*stations); dao.updateRadioPlayList(stations.toList()) }.join()
        // Waits until the provider lists as many radios in the play list as were given.
        until { MediaProviderUtils.playListRadios(running.app.contentResolver).size == stations.size }
        // Precondition: the online service is bound and the first station has an id; otherwise !!
        // throws on that thread.
        thread { running.online.binder!!.playListWithId(MediaConstant.RADIO_LIST_ID, stations[0].id!!) }.join()
    }

    /** The media app's process ends with the launcher's: its database goes with it. */
    fun stop() {
        // The database is closed and its instance cleared, so nothing later reuses the closed one.
        MediaDatabase.instance?.close()
        MediaDatabase.instance = null
    }

    /** Runs the main looper until what holds, while the media app's threads do their work. */
    fun until(what: () -> Boolean) {
        // The wait is limited to 10 s of wall-clock time; each round advances 20 ms of virtual
        // time and gives the real threads 10 ms to run.
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // The condition is checked once more, so one that turns true at the very end still passes;
        // otherwise check throws IllegalStateException.
        check(what()) { "timed out" }
    }

    private fun playable(path: String, duration: Int, preparation: Int = 100) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(duration, preparation))

    private fun <T : Service> service(cls: Class<T>, app: MediaApp): T {
        val controller = Robolectric.buildService(cls)
        // The application field is set before create, so onCreate sees the media app rather than
        // Robolectric's application.
        ReflectionHelpers.setField(controller.get(), "mApplication", app)
        return controller.create().get()
    }

    private fun bind(launcher: Application, action: String, service: PlaybackService) {
        // onBind is called with a null intent, and its binder is what the launcher receives for a
        // bind to this action in the media package.
        shadowOf(launcher).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(PKG), ComponentName(PKG, action), service.onBind(null))
    }

    /** A quarter second of a 440 Hz tone, 8 kHz 8-bit mono: over the scanner's 1024-byte minimum. */
    private fun writeWav(file: File) {
        // 2000 samples at 8000 per second last 0.25 s. With the 44-byte header, the file is 2044
        // bytes, and the header holds the standard PCM fields: one channel, 8000 Hz, 8 bits.
        val samples = 2000
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        // 8-bit WAV samples are unsigned and centred on 128, so the tone swings between 68 and
        // 188.
        repeat(samples) { wav.put((128 + 60 * sin(2 * Math.PI * 440 * it / 8000)).toInt().toByte()) }
        file.writeBytes(wav.array())
    }
}

/*
 * Checks the media side through its own classes under Robolectric. It covers Player stepping
 * through a play list by play mode and at a song's end, the content provider's song, favourite and
 * radio lists, a video scan, and parcelling of a song. It also covers the presenter's online
 * callbacks, audio focus and cover pictures. Tests that start the media app poll with until for
 * its background work. The process is ended before the class and after each test, so no service or
 * singleton carries over.
 */
package com.valdetra.media

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import com.valdetra.audio.AndroidAudioFocusManger
import com.valdetra.host.MediaAppHost
import com.valdetra.host.MediaAppHost.Song
import com.valdetra.host.MediaAppHost.until
import com.valdetra.host.WallpaperManagerShadow
import com.valdetra.host.endLauncherProcess
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.utils.MusicRes
import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.player.IPlayer
import com.valdetra.media.player.PlayMode
import com.valdetra.media.player.Player
import com.valdetra.media.provider.MediaConstant
import com.valdetra.media.provider.MediaProviderUtils
import com.valdetra.media.service.MediaPresenter
import com.valdetra.media.service.PlaybackService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import kotlin.concurrent.thread

/** The rules the music and online jobs rest on: play-mode order, the provider's lists, covers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class MediaRulesTest {
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication

    companion object {
        /**
         * Ending the process once before the first test clears anything an earlier test class left
         * behind.
         */
        @JvmStatic
        @BeforeClass
        fun endProcess() = endLauncherProcess()
    }

    /**
     * Runs after every test, so a test may start the media app without stopping it itself.
     */
    @After
    fun end() {
        MediaAppHost.stop()
        endLauncherProcess()
    }

    /**
     * Advances the main looper by virtual time, which lets a 1 s song reach its end without real
     * waiting.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Builds songs with ids from 1 and paths /music/1.mp3 upward. Each is registered with the
     * media player shadow as lasting 1,000 ms with no preparation delay, so Player can prepare and
     * finish it.
     */
    private fun songs(count: Int) = (1..count).map { i ->
        AudioSource().apply { id = i; title = "song $i"; path = "/music/$i.mp3" }.also {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(1_000, 0))
        }
    }

    @Test
    fun nextAndLastStepThroughThePlayListByThePlayMode() {
        val player = Player(app)
        val list = songs(3)
        // Starts at the last of three songs (index 2). Next wraps to the first, and last wraps
        // back to the third.
        player.playListWithIndex(list, 2)
        player.playNext()
        assertEquals(list[0], player.playingSong)
        player.playLast()
        assertEquals(list[2], player.playingSong)
        // In SINGLE mode, next stays on the current song.
        player.playMode = PlayMode.SINGLE.value
        player.playNext()
        assertEquals(list[2], player.playingSong)
    }

    @Test
    fun atASongsEndTheListModeStopsAfterTheLastAndTheLoopModeGoesRound() {
        val list = songs(2)
        // Both players start on the second and last song. The loop player gets its mode before the
        // list is set.
        val inList = Player(app).apply { playListWithIndex(list, 1) }
        val inLoop = Player(app).apply { playMode = PlayMode.LOOP.value; playListWithIndex(list, 1) }
        // After 100 ms both are playing; after another 1,000 ms the 1 s song has ended.
        idle(100)
        assertTrue(inList.isPlaying && inLoop.isPlaying)
        idle(1_000)
        // The list mode stops at its last song and keeps it as the playing song. The loop mode
        // moves to the first song and plays on.
        assertFalse(inList.isPlaying)
        assertEquals(list[1], inList.playingSong)
        assertTrue(inLoop.isPlaying)
        assertEquals(list[0], inLoop.playingSong)
    }

    @Test
    fun theProvidersListsJoinTheirPlayListsAndFavouritesAreStored() {
        // Starts the media app with two songs; until waits for it to store them as the play list.
        val media = MediaAppHost.start(app, listOf(Song("A", "x"), Song("B", "y")))
        val resolver = app.contentResolver
        until { MediaProviderUtils.playListAudios(resolver).size == 2 }
        // A third song is inserted directly. Its length of 3 GiB, 3221225472 bytes, is past Int
        // range and must come back whole as a Long.
        resolver.insert(Uri.parse(MediaConstant.SONG_TABLE_URI), ContentValues().apply {
            put("title", "C"); put("path", "/other/c.wav"); put("folder", "/other")
            put("duration", 1_000); put("favorite", false); put("length", 3L shl 30)
        })
        assertEquals(3, MediaProviderUtils.allAudios(resolver).size)
        assertEquals(3L shl 30, MediaProviderUtils.allAudios(resolver).single { it.title == "C" }.length)
        // The provider's play list matches the music service's play list path for path.
        assertEquals(media.music.playList.map { it.path }, MediaProviderUtils.playListAudios(resolver).map { it.path })

        // Marking C as favourite through update is what favoriteAudios then reads.
        MediaProviderUtils.update(resolver, MediaProviderUtils.allAudios(resolver).single { it.title == "C" }.apply { favorite = true })
        assertEquals(listOf("C"), MediaProviderUtils.favoriteAudios(resolver).map { it.title })
        // playing the favourites stores them again as play list 1, in place of all songs
        val favourite = MediaProviderUtils.favoriteAudios(resolver).single()
        // The binder call runs on its own thread and is joined; until then polls the provider for
        // the changed list.
        thread { media.music.binder!!.playListWithId(MediaConstant.FAVORITE_LIST_ID, favourite.id!!) }.join()
        until { MediaProviderUtils.playListAudios(resolver).map { it.title } == listOf("C") }

        // Every radio field stored by playStations is read back by playListRadios.
        MediaAppHost.playStations(media, RadioSource().apply {
            id = 5; title = "Radio"; path = "http://localhost:8000/5"; type = "Jazz"; country = "Norway"; local = "Oslo"
            freqTitle = "98.1"; icon = "radio_5.png"
        })
        val radio = MediaProviderUtils.playListRadios(resolver).single()
        assertEquals(listOf(5, "Radio", "Jazz", "Norway", "Oslo", "98.1", "radio_5.png"),
            listOf(radio.id, radio.title, radio.type, radio.country, radio.local, radio.freqTitle, radio.icon))
    }

    @Test
    fun aVideoOfThreeGibibytesIsScannedWithItsLength() {
        val media = MediaAppHost.start(app, listOf(Song("A", "x")))
        until { MediaProviderUtils.playListAudios(app.contentResolver).size == 1 }
        // setLength makes a 3 GiB file without writing its bytes, so the scan sees a length past
        // Int range.
        val folder = File(app.filesDir, "videos").apply { mkdirs() }
        RandomAccessFile(File(folder, "trip.mp4"), "rw").use { it.setLength(3L shl 30) }
        // Video priority plus a media-mounted broadcast for the folder start the scan of it.
        media.app.mediaFiles.scanPriority = MediaFiles.PRIORITY_VIDEO
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder)))
        var lengths = listOf<Long>()
        until {
            // The database is read on another thread and joined, and until repeats this until the
            // scan's rows appear.
            thread { lengths = media.app.database.mediaDao().getVideosWithFolder(folder.path).map { it.length } }.join()
            lengths.isNotEmpty()
        }
        assertEquals(listOf(3L shl 30), lengths)
    }

    @Test
    fun aSongSentInAnIntentComesBackAsASong() {
        val song = AudioSource().apply { id = 1; title = "A"; path = "/music/a.mp3"; length = 3L shl 30 }
        val parcel = Parcel.obtain()
        // Writes the whole Intent to a parcel and reads it back from position 0, so the song goes
        // through its Parcelable form, length included.
        Intent().putExtra("song", song).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("song", AudioSource::class.java)
        assertEquals(listOf("A", "/music/a.mp3", 3L shl 30), listOf(back!!.title, back.path, back.length))
    }

    @Test
    fun anUnboundPresenterGetsNoMoreOnlineEvents() {
        val media = MediaAppHost.start(app, emptyList())
        val presenter = MediaPresenter(app, PlaybackService.ONLINE)
        val states = mutableListOf<Int>()
        presenter.registerOnlineCallback(object : IPlayer.OnlineCallback {
            override fun onlineChanged(source: RadioSource?, state: Int) { states += state }
        })
        // The presenter binds asynchronously, so it must be bound before unbind is tested.
        until { presenter.isBound }
        presenter.unbind()
        MediaAppHost.playStations(media, RadioSource().apply { id = 5; title = "Radio"; path = "http://localhost:8000/5" })
        until { media.online.isPlaying }
        idle(200)
        // Only one state, 0, arrives. Nothing from the station played after unbind reaches the
        // callback, even with 200 ms more of the looper run.
        assertEquals(listOf(0), states)
    }

    @Test
    fun theFocusListenerIsGivenTheNewFocus() {
        val manager = AndroidAudioFocusManger(app)
        val given = mutableListOf<Int>()
        manager.setOnFocusChangeListener { _, focus, _ -> given += focus }
        // The granted gain is passed to the listener, and so is the later loss.
        assertTrue(manager.requestAudioFocus(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
        manager.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(listOf(AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_LOSS), given)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSongsPictureIsItsCoverAndASongWithoutOneGetsAnIcon() {
        // Only /music/1.mp3 gets a red frame from the metadata retriever.
        ShadowMediaMetadataRetriever.addFrame("/music/1.mp3", -1,
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        val covers = songs(2).map { song ->
            var cover: Bitmap? = null
            // handleMusic answers through a callback, so until waits for the bitmap before its
            // centre pixel is read.
            MusicRes.require().handleMusic(song) { _, bitmap -> cover = bitmap }
            until { cover != null }
            cover!!.getPixel(cover!!.width / 2, cover!!.height / 2)
        }
        // Song 1 shows its red cover. Song 2 has none and gets an icon whose centre is not red.
        assertEquals(Color.RED, covers[0])
        assertNotEquals(Color.RED, covers[1])
    }
}

/*
 * Declares the Room data access layer for the video, song and radio tables and for playlists with
 * their cross-reference rows. Room generates the query bodies; methods returning Flow re-run their
 * query and emit a new result whenever a table they read changes, while the List and single-row
 * variants read once on the calling thread. Most path and folder filters append '%' to the
 * argument, so they match by prefix rather than exactly. Playlist rewrites go through
 * updateAudioPlayList and updateRadioPlayList, which hand the work to an IO coroutine and return
 * before it finishes.
 */
package com.valdetra.media.dao

import androidx.annotation.Nullable
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Update

import com.valdetra.media.entities.AudioSource
import com.valdetra.media.entities.PlayList
import com.valdetra.media.entities.PlayListWithAudios
import com.valdetra.media.entities.PlayListWithRadios
import com.valdetra.media.entities.PlaylistAudioCrossRef
import com.valdetra.media.entities.PlaylistRadioCrossRef
import com.valdetra.media.entities.PlaylistVideoCrossRef
import com.valdetra.media.entities.RadioSource
import com.valdetra.media.entities.VideoSource

import java.sql.Date
import java.util.Calendar
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Abstract so Room can generate the subclass that implements each annotated method, while the
 * concrete helpers at the end combine those generated calls.
 */
@Dao
abstract class MediaDao {



    /* video resource dao*/

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg sources: VideoSource)

    /**
     * Matches the path exactly, unlike the delete methods below, which treat their argument as a
     * prefix.
     */
    @Nullable
    @Query("select * from video where path=:path")
    abstract fun getExistsVideoSource(path: String): VideoSource

    @Nullable
    @Query("select * from song where path=:path")
    abstract fun getExistsAudioSource(path: String): AudioSource

    @Nullable
    @Query("select * from radio where path=:path")
    abstract fun getExistsRadioSource(path: String): RadioSource

    /**
     * Deletes every song whose path starts with the argument; the prefix is not cut at a
     * separator, so "/music" also removes "/music2/a.mp3".
     */
    @Query("delete from song where path like (:path || '%')")
    abstract fun deleteAudioSource(path: String)

    /**
     * Same prefix rule as deleteAudioSource, applied to the video table.
     */
    @Query("delete from video where path like (:path || '%')")
    abstract fun deleteVideoSource(path: String)

    /**
     * Same prefix rule as deleteAudioSource, applied to the radio table.
     */
    @Query("delete from radio where path like (:path || '%')")
    abstract fun deleteRadioSource(path: String)

    /**
     * Room deletes by each entity's primary key; objects with no matching row delete nothing and
     * raise no error.
     */
    @Delete
    abstract fun delete(vararg  sources: VideoSource)

    @Delete
    abstract fun delete(vararg  sources: RadioSource)

    @Query("select _id from video where path = :path")
    abstract fun getVideoSourceId(path: String): Int

    @Query("select _id from song where path = :path")
    abstract fun getAudioSourceId(path: String): Int

    @Query("select playlist_id from list where title = :name")
    abstract fun getPlayListId(name: String): Int

    /**
     * Room finds the row by primary key and overwrites its other columns with the object's values.
     */
    @Update
    abstract fun update(source: VideoSource)

    @Update
    abstract fun update(source: RadioSource)

    /**
     * Raw table stream; the allVideos, allAudioSources and allRadios wrappers further down filter
     * out repeated emissions.
     */
    @Query("select * from video")
    abstract fun getAllVideos(): Flow<List<VideoSource>>

    @Query("select * from song")
    abstract fun getAllAudioSources(): Flow<List<AudioSource>>

    @Query("select * from radio")
    abstract fun getAllRadios(): Flow<List<RadioSource>>

    /**
     * At most 400 rows; with no ORDER BY, which rows come back and in what order is left to
     * SQLite.
     */
    @Query("select * from song limit 400")
    abstract fun listOfAllAudio():List<AudioSource>

    /**
     * Only rows whose favorite column is exactly 1, sorted by title.
     */
    @Query("select * from song where favorite = 1 order by title;")
    abstract fun listOfFavorite(): List<AudioSource>?

    @Query("select * from video where favorite = 1")
    abstract fun getVideoFavorites(): Flow<List<VideoSource>>

    @Query("select * from video where path = :path order by title")
    abstract fun getVideoSource(path: String): Int

    /**
     * Prefix match on path rather than on the folder column, so files in nested subfolders are
     * included too.
     */
    @Query("select * from video where path like (:folder || '%')")
    abstract fun getVideosWithFolder(folder: String): List<VideoSource>

    /**
     * The subquery keeps only ids whose path also starts with parent, so a row must match both
     * prefixes; e.g. folder "/a/b" with parent "/a" returns the same rows as folder alone, while
     * parent "/c" returns none.
     */
    @Query("select * from video where path like (:folder || '%') and _id in (select _id from video where path like (:parent || '%'))")
    abstract fun getVideosWithFolderAndParent(folder: String, parent: String): List<VideoSource>

    /* audio resource dao*/

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg audioSource: AudioSource)

    /**
     * IGNORE skips a new row that conflicts on a key, so re-inserting a known source leaves its
     * stored row untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg sources: RadioSource)

    @Delete
    abstract fun delete(vararg  sources: AudioSource)

    @Query("select * from song where favorite = 1")
    abstract fun getFavorites(): Flow<List<AudioSource>>


    /**
     * Filters on the folder column by prefix, not on the file path.
     */
    @Query("select * from song where favorite = 1 and folder like (:path||'%')")
    abstract fun getFavoritesByPath(path: String): Flow<List<AudioSource>>

    @Update
    abstract fun update(vararg sources: AudioSource)

    /**
     * One-shot read; getFoldersFlow runs the same query as a stream.
     */
    @Query("select distinct folder from song")
    abstract fun getFolders(): List<String>

    @Query("select distinct folder from song")
    abstract fun getFoldersFlow(): Flow<List<String>>

    /**
     * Prefix match on path, so files in nested folders are included.
     */
    @Query("select * from song where path like (:filter||'%')")
    abstract fun getAudioSourcesFlowWithFilter(filter: String): Flow<List<AudioSource>>

    /**
     * Distinct folder values whose text starts with path, covering the folder itself and any
     * folder whose name extends it.
     */
    @Query("select distinct folder from song where folder like (:path||'%')")
    @RewriteQueriesToDropUnusedColumns
    abstract fun getFoldersByPath(path: String): Flow<List<String>>

    @Query("select distinct album from song where folder like (:path||'%')")
    @RewriteQueriesToDropUnusedColumns
    abstract fun getAlbumsByPath(path: String): Flow<List<String>>

    @Query("select distinct artist from song where folder like (:path||'%')")
    @RewriteQueriesToDropUnusedColumns
    abstract fun getArtistsByPath(path: String): Flow<List<String>>

    /**
     * Rows come in the order the scanner added them, so the list order stays stable across reloads.
     */
    @Query("select * from song where folder=:folder order by _id")
    abstract fun getAudioSourcesWithFolder(folder: String): List<AudioSource>?

    @Query("select * from song where favorite = 1 and path like (:folder||'%') and folder=:parent")
    abstract fun getAudioSourcesWithFolderAndFavorite(folder: String, parent: String): List<AudioSource>

    /**
     * Returns songs whose folder equals parent, and only when parent itself starts with folder;
     * e.g. folder "/m" with parent "/m/x" gives the songs in "/m/x", while folder "/n" gives none.
     */
    @Query("select * from song where folder like (:folder||'%') and folder=:parent")
    abstract fun getAudioSourcesWithFolderAndParent(folder: String, parent: String): List<AudioSource>

    /**
     * Album must match exactly while folder matches by prefix.
     */
    @Query("select * from song where folder like (:path||'%') and album=:album")
    abstract fun getAudioSourcesByAlbumAndPath(album: String, path: String): List<AudioSource>

    @Query("select * from song where folder like (:path||'%') and album=:album and favorite=1")
    abstract fun getAudioSourcesByAlbumAndPathAndFavorite(album: String, path: String): List<AudioSource>

    /**
     * No folder restriction: every song of that album in the table.
     */
    @Query("select * from song where album=:album")
    abstract fun getAudioSourcesOfAlbum(album: String): List<AudioSource>

    @Query("select * from song where artist=:artist")
    abstract fun getAudioSourcesOfArtist(artist: String): List<AudioSource>

    @Query("select * from song where folder like (:path||'%') and artist=:artist")
    abstract fun getAudioSourcesByArtistAndPath(artist: String, path: String): List<AudioSource>

    @Query("select * from song where folder like (:path||'%') and artist=:artist and favorite=1")
    abstract fun getAudioSourcesByArtistAndPathAndFavorite(artist: String, path: String): List<AudioSource>


    @Query("select * from song where artist=:artist order by _id")
    abstract fun audiosByArtist(artist: String): Flow<List<AudioSource>>

    /**
     * Sorted by artist first, then by path within each artist.
     */
    @Query("select * from song where album=:album order by artist,path")
    abstract fun audiosByAlum(album: String): Flow<List<AudioSource>>

    /**
     * Exact folder match here, unlike audiosByRootFolderAndArtist, which matches the folder by
     * prefix.
     */
    @Query("select * from song where folder=:folder and album=:album order by _id")
    abstract fun audiosByRootFolderAndAlbum(folder: String, album: String): Flow<List<AudioSource>>


    /**
     * Parameter order is folder then artist, though the query names artist first; callers must
     * pass them in that order.
     */
    @Query("select * from song where artist=:artist and folder like (:folder||'%') order by _id")
    abstract fun audiosByRootFolderAndArtist(folder: String, artist: String): Flow<List<AudioSource>>

    @Query("select * from song where folder like (:folder||'%') order by _id")
    abstract fun audiosByRootFolder(folder: String): Flow<List<AudioSource>>

    @Query("select * from song where favorite = 1 and album=:album order by folder")
    abstract fun favoritesByAlbum(album: String): Flow<List<AudioSource>>

    @Transaction
    @Query("select * from song where folder =:folder order by title")
    abstract fun audiosByFolder(folder: String): Flow<List<AudioSource>>

    /**
     * Returns the favorite audios under the folder prefix.
     */
    @Transaction
    @Query("select * from song where favorite = 1 and folder like (:folder||'%') order by title")
    abstract fun favoritesByFolder(folder: String): Flow<List<AudioSource>>


    /**
     * Favorites for one artist across all folders, kept together by the folder sort.
     */
    @Query("select * from song where favorite = 1 and artist=:artist order by folder")
    abstract fun favoritesByArtist(artist: String): Flow<List<AudioSource>>
    /* folder relative stuff */
    @Query("select distinct folder from video")
    abstract fun getFoldersOfVideo(): Flow<List<String>>

    @Query("select distinct folder from video where folder like (:path||'%')")
    @RewriteQueriesToDropUnusedColumns
    abstract fun getFoldersOfVideoWithFolder(path: String): Flow<List<String>>

    /**
     * Stream form of getVideosWithFolder, with the same path prefix rule.
     */
    @Query("select * from video where path like (:filter || '%')")
    abstract fun getVideosByPath(filter: String): Flow<List<VideoSource>>

    @Query("select distinct artist from song")
    abstract fun getArtists(): Flow<List<String>>

    @Query("select distinct album from song")
    abstract fun getAlbums(): Flow<List<String>>

    /**
     * Only artists that have at least one song with favorite = 1.
     */
    @Query("select distinct artist from song where favorite=1")
    abstract fun getArtistsWithFavorite(): Flow<List<String>>

    @Query("select distinct album from song where favorite=1")
    abstract fun getAlbumsWithFavorite(): Flow<List<String>>

    /**
     * Only folders of favorite videos appear here.
     */
    @Query("select distinct folder from video where favorite=1")
    abstract fun getFoldersOfVideoWithFavorite(): Flow<List<String>>

    @Query("select distinct folder from song where favorite=1")
    abstract fun getFoldersWithFavorite(): Flow<List<String>>

    /* play list dao*/

    @Nullable
    @Query("select * from list where playlist_id=:id")
    abstract fun getExistsPlaylist(id: Int): PlayList

    @Transaction
    @Query("select * from list")
    abstract fun getPlayListWithAudios(): Flow<List<PlayListWithAudios>>

    @Transaction
    @Query("select * from list")
    abstract fun getPlayListWithRadios(): Flow<List<PlayListWithRadios>>

    /**
     * Emits the playlist with this id again each time the tables it reads change.
     */
    @Transaction
    @Query("select * from list where playlist_id=:id")
    abstract fun getOnlinePlayListById(id: Int): Flow<PlayListWithRadios>

    /**
     * One-shot form of getPlayListById, read on the calling thread.
     */
    @Transaction
    @Query("select * from list where playlist_id=:id")
    abstract fun playListById(id: Int): PlayListWithAudios

    @Transaction
    @Query("select * from list where playlist_id=:id")
    abstract fun getPlayListById(id: Int): Flow<PlayListWithAudios>

    @Transaction
    @Query("select * from list where title=:name")
    abstract fun getPlayListByName(name: String): Flow<PlayListWithAudios>

    @Transaction
    @Query("select * from list where playlist_id=:id")
    abstract fun onlinePlayListById(id: Int): PlayListWithRadios

    @Insert
    abstract fun insert(vararg ref: PlaylistAudioCrossRef)

    @Insert
    abstract fun insert(vararg ref: PlaylistRadioCrossRef)

    @Insert
    abstract fun insert(vararg ref: PlaylistVideoCrossRef)

    /**
     * Deletes playlist rows by primary key only; this call does not itself remove their cross-ref
     * rows.
     */
    @Delete
    abstract fun delete(vararg list: PlayList)

    /**
     * Default ABORT strategy: inserting a playlist whose key already exists throws, which is why
     * insertPlayList deletes first.
     */
    @Insert()
    abstract fun insert(vararg list: PlayList)

    @Update
    abstract fun update(list: PlayList)


    /**
     * Five highest-_id videos with any positive favorite value, whereas the other video queries
     * test favorite = 1.
     */
    @Query("select * from video where favorite > 0 order by _id desc limit 5")
    abstract fun historicalVideo(): List<VideoSource>

    /**
     * Five highest-_id songs, favorite or not.
     */
    @Query("select * from song order by _id desc limit 5")
    abstract fun historicalAudio(): List<AudioSource>

    /**
     * Favorite radios of one country, ordered by local.
     */
    @Query("select * from radio where favorite=1 and country=:country order by local")
    abstract fun getRadioFavoritesByCountryFlow(country: String): Flow<List<RadioSource>>

    /**
     * From here the radio lookups come in pairs: the plain method reads once, the method ending in
     * Flow streams the same query.
     */
    @Query("select distinct country from radio order by country")
    abstract fun countries(): List<String>

    @Query("select distinct country from radio order by country")
    abstract fun countriesFlow(): Flow<List<String>>


    /**
     * Distinct local values within one country, in alphabetical order.
     */
    @Query("select distinct local from radio where country=:country order by local")
    abstract fun localsByCountry(country: String): List<String>

    @Query("select distinct local from radio where country=:country order by local")
    abstract fun localsByCountryFlow(country: String): Flow<List<String>>


    @Query("select distinct local from radio order by local")
    abstract fun locals(): List<String>

    @Query("select distinct local from radio order by local")
    abstract fun localsFlow(): Flow<List<String>>

    @Query("select distinct type from radio where country=:country order by type")
    abstract fun typesByCountry(country: String): List<String>

    @Query("select distinct type from radio where country=:country order by type")
    abstract fun typesByCountryFlow(country: String): Flow<List<String>>

    /**
     * Same as typesByCountry but filtered by local instead of country.
     */
    @Query("select distinct type from radio where local=:local order by type")
    abstract fun typesByLocal(local: String): List<String>

    @Query("select distinct type from radio where local=:local order by type")
    abstract fun typesByLocalFlow(local: String): Flow<List<String>>

    @Query("select * from radio where favorite=1 order by local")
    abstract fun getRadioFavorites(): Flow<List<RadioSource>>

    /**
     * Distinct types, sorted by the local column rather than by type.
     */
    @Query("select distinct type from radio order by local")
    abstract fun types(): List<String>

    @Query("select distinct type from radio order by local")
    abstract fun typesFlow(): Flow<List<String>>


    /**
     * All radios of one local, ordered by country.
     */
    @Query("select * from radio where local=:local order by country")
    abstract fun getRadiosByLocal(local: String): List<RadioSource>

    @Query("select * from radio where local=:local order by country")
    abstract fun getRadiosByLocalFlow(local: String): Flow<List<RadioSource>>

    @Query("select * from radio where country=:country order by local")
    abstract fun getRadiosByCountry(country: String): List<RadioSource>

    @Query("select * from radio where country=:country order by local")
    abstract fun getRadiosByCountryFlow(country: String): Flow<List<RadioSource>>

    @Query("select * from radio where local=:local and type=:type order by country")
    abstract fun getRadiosByLocalAndType(local: String, type: String): List<RadioSource>

    @Query("select * from radio where local=:local and type=:type order by country")
    abstract fun getRadiosByLocalAndTypeFlow(local: String, type: String): Flow<List<RadioSource>>


    /**
     * Both country and type must match exactly.
     */
    @Query("select * from radio where country=:country and type=:type order by country")
    abstract fun getRadiosByCountryAndType(country: String, type: String): List<RadioSource>

    @Query("select * from radio where country=:country and type=:type order by country")
    abstract fun getRadiosByCountryAndTypeFlow(country: String, type: String): Flow<List<RadioSource>>


    @Query("select * from radio where type=:type order by local")
    abstract fun getRadiosByType(type: String): List<RadioSource>

    @Query("select * from radio where type=:type order by local")
    abstract fun getRadiosByTypeFlow(type: String): Flow<List<RadioSource>>


    /**
     * distinctUntilChanged drops an emission equal to the previous list, so table writes that
     * leave this query's result equal under the elements' equals do not reach collectors.
     */
    fun allAudioSources() = getAllAudioSources()?.distinctUntilChanged()

    /**
     * Same repeat filtering for the video stream.
     */
    fun allVideos() = getAllVideos()?.distinctUntilChanged()

    /**
     * Same repeat filtering for the radio stream.
     */
    fun allRadios() = getAllRadios()?.distinctUntilChanged()

    /**
     * Removes every audio link of one playlist, leaving the playlist row itself.
     */
    @Query("delete from PlaylistAudioCrossRef where playlist_id=:id")
    abstract fun clearPlayListAudios(id: Int)

    // Replaces the playlist with the same id, then links each audio source to it.
    internal fun insertPlayList(list: PlayList, sources: List<AudioSource>) {
        // Old links are removed first so that after the new links are added the list holds exactly
        // the given sources, not a union with the previous ones.
        clearPlayListAudios(list.id)
        // Deleting before inserting lets the default-ABORT insert succeed when a playlist with
        // this key already exists.
        delete(list)
        insert(list)
        insert(
            *sources.map {
                // !! throws if a source has no id yet; the exception stops the remaining step,
                // leaving the clear, delete and insert already applied.
                PlaylistAudioCrossRef(list.id, it.id!!)
            }.toTypedArray()
        )
    }

    // Stores the playlist, then links each radio source to it.
    internal fun insertRadioList(list: PlayList, sources: List<RadioSource>) {
        // Nothing is cleared or deleted first, unlike insertPlayList, so the ABORT insert throws
        // if this playlist's key already exists.
        insert(list)
        insert(
            *sources.map {
                // !! throws if a radio source has no id yet.
                PlaylistRadioCrossRef(list.id, it.id!!)
            }.toTypedArray()
        )
    }

    /**
     * Returns at once; the rewrite runs in a coroutine on a new IO-dispatched scope, so the caller
     * is not told when it ends or whether it failed.
     */
    fun updateAudioPlayList(sources: List<AudioSource>){
        CoroutineScope(Dispatchers.IO).launch {
            // Parameters not named here take PlayList's defaults; creation holds the current time,
            // and the time zone given to Calendar does not change timeInMillis, which is always
            // epoch milliseconds.
            insertPlayList(
                PlayList(favorite = false, creation = Date(Calendar.getInstance(TimeZone.getDefault()).timeInMillis), playingIndex = 0),
                sources
            )
        }
    }

    /**
     * Same fire-and-forget pattern as updateAudioPlayList.
     */
    fun updateRadioPlayList(sources: List<RadioSource>){
        CoroutineScope(Dispatchers.IO).launch {
            // Passes 8 and "online" as the first two constructor arguments, so every call builds a
            // PlayList with the same first two values.
            insertRadioList(
                PlayList(8, "online", false, Date(Calendar.getInstance(TimeZone.getDefault()).timeInMillis), playingIndex = 0),
                sources
            )
        }
    }



}

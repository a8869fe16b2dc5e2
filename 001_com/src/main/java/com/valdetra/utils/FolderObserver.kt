/*
 * Watches a directory tree for finished writes, creations and deletions by keeping one observer
 * per directory in subObservers. Each startWatching attaches observers to the immediate
 * subdirectories, and each of those repeats the step for its own children. onEvent grows or prunes
 * this tree as directories appear or vanish and forwards every other event with an absolute path.
 */
package com.valdetra.utils

import android.os.FileObserver

import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FolderObserver(val path: String, eventHandler: EventHandler? = null) : FileObserver(path, CLOSE_WRITE or CREATE or DELETE) {

    companion object {
        const val TAG = "FolderObserver"
        const val DEBUG = false
    }

    private val eventHandler: EventHandler? = eventHandler

    private val lock = Any()

    private val subObservers = ConcurrentHashMap<String, FolderObserver>()
    @Volatile
    private var watching = false

    override fun onEvent(event: Int, path: String?) {
        // path is the entry name relative to this observer's directory, so events without a name
        // are dropped.
        if (path == null || path.isEmpty()) return
        val absolutePath = "${this.path}/$path"
        File(absolutePath).apply {
            // 0x40000000: inotify IN_ISDIR, the event concerns a directory
            when (event) {
                // Matches only the exact combined mask, so each new subdirectory gets its own
                // recursive observer.
                CREATE or 0x40000000 -> {
                    FolderObserver(absolutePath, eventHandler).let {
                        it.startWatching()
                        subObservers[absolutePath] = it
                    }
                }
                DELETE or 0x40000000 -> {
                    subObservers.remove(absolutePath)?.let {
                        it.stopWatching()
                    }
                }
                else -> {
                    eventHandler?.onEvent(event, absolutePath)
                }
            }
        }
    }

    override fun startWatching() {
        super.startWatching()
        watching = true
        synchronized(lock) {
            // walk at depth 1 yields the root itself first, which the path comparison removes;
            // watching is re-read so that a concurrent stopWatching halts the scan.
            File(this@FolderObserver.path).walk().maxDepth(1).filter {
                watching && it.isDirectory && !it.isHidden && it.absolutePath != path
            }.forEach {
                if (watching) {
                    FolderObserver(it.path, eventHandler).let {
                        subObservers[it.path] = it
                    }
                }
            }
            for (obKey in subObservers.keys) {
                if (!watching) continue
                subObservers[obKey]?.startWatching()
            }
        }
    }

    override fun stopWatching() {
        super.stopWatching()
        if (subObservers.isEmpty()) return
        watching = false
        // Holding the lock stops a stop from interleaving with a start that is still filling
        // subObservers.
        synchronized(lock) {
            for (obKey in subObservers.keys) {
                subObservers[obKey]?.stopWatching()
            }
            subObservers.clear()
        }
    }

    interface EventHandler {
        fun onEvent(event: Int, path: String)
    }
}

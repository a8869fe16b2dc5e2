/*
 * Packs the arguments of a delayed notification update into a Runnable so it can be posted and run
 * later. run passes them unchanged, in the same order, to MediaManager.updateDelayedNotification.
 */
package com.valdetra.launcher.media

import java.util.concurrent.atomic.AtomicReference

class MediaManagerLambda1(
    private val receivedAction: String,
    private val mediaManager: MediaManager,
    private val pkg: String?,
    private val sessionKey: String,
    private val notification: AtomicReference<Any?>,
    private val displayId: Int
) : Runnable {
    override fun run() {
        MediaManager.updateDelayedNotification(
            receivedAction,
            mediaManager,
            pkg,
            sessionKey,
            notification,
            displayId
        )
    }
}

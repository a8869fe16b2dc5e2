/*
 * A function object that builds a new BufferingUpdateListener on each invoke.
 */
package com.valdetra.media.player

internal object PlayerMOnBufferingUpdateListenerClosure2:()->BufferingUpdateListener{
        override fun invoke():BufferingUpdateListener {
            return BufferingUpdateListener()
        }
}

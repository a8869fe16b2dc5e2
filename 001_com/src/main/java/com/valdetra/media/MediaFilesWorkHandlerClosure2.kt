package com.valdetra.media

import android.os.Handler
import android.os.HandlerThread

// Creates a handler running on its own "media-scan" background thread.
internal object MediaFilesWorkHandlerClosure2 : ()-> Handler{
    override fun invoke(): Handler {
        // The thread is started here and never quit, so each call leaves one more live looper
        // thread.
        val handlerThread = HandlerThread("media-scan")
        handlerThread.start()
        return Handler(handlerThread.looper)
    }
}

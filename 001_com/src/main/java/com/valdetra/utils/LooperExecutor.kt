package com.valdetra.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Posts commands to a dedicated handler thread when a name is given, otherwise to the main looper.
 */
open class LooperExecutor(val name: String? = null) : Executor {
    /**
     * An empty name counts as no name, so no thread is started and work runs on the main looper.
     */
    private val thread: HandlerThread? = if (name.isNullOrEmpty()) null else HandlerThread(name).apply {
        start()
    }
    private val handler: Handler by lazy {
        thread?.run {
            Handler(looper)
        } ?: Handler(Looper.getMainLooper())
    }
    val mHandler: Handler
        get() = handler

    override fun execute(command: Runnable?) {
        // A null command is dropped silently instead of throwing.
        command?: return
        handler.post(command)
    }
}

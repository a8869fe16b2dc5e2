/*
 * Binds to WindowManagerService in this same package and forwards window calls to the
 * WindowManagerBinder it receives; while unbound, the calls return null or do nothing. The
 * needInit flag records whether a connection is wanted. startBind sets it and retries on a timer,
 * unbind clears it, and the disconnect and binder-death callbacks read it. OnInitializeListener
 * receives true on each connect and false when the connection is lost.
 */
package com.valdetra.over

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.WindowManager

class FloatManager(val context: Context) : ServiceConnection,
    IBinder.DeathRecipient {
    val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    var mListener:OnInitializeListener? = null
    var needInit = false
    var mFloatManager: WindowManagerBinder? = null
    val isConnected
        get() = mFloatManager != null
    val windowManager: WindowManager?
        get() = mFloatManager?.windowManager

    fun addWindow(name: String, window: FloatWindow) {
        mFloatManager?.addWindow(name, window)
    }

    override fun binderDied() {
        mFloatManager?.unlinkToDeath(this, 0)
        mListener?.onInitialize(false)
        // Rebinds after binder death only while a connection is still wanted.
        if (needInit) {
            startBind()
        }
    }

    fun findWindowByName(name: String): IWindow? {
        return mFloatManager?.findWindowByName(name)
    }

    fun makeLayoutParam(
        gravity: Int = Gravity.TOP or Gravity.START,
        flags: Int? = null,
        width: Int? = null,
        height: Int? = null,
        x: Int? = null,
        y: Int? = null
    ): WindowManager.LayoutParams? {
        return mFloatManager?.makeLayoutParam(gravity, flags, width, height, x, y)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.e("float"," 11 onServiceConnected "+name+"  "+service+" ")
        service?.let {
            it.linkToDeath(this, 0)
            // The cast works only when the binder is the service's own WindowManagerBinder object
            // in this process; a proxy from another process would throw ClassCastException.
            mFloatManager = it as WindowManagerBinder
            mListener?.onInitialize(true)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        mFloatManager = null
        // The listener hears of the loss here only when needInit is false, which is the case after
        // unbind.
        if (!needInit) {
            mListener?.onInitialize(false)
        }
        startBind()
    }

    fun startBind() {
        needInit = true
        // The first attempt runs after 500 ms. Each run removes its own pending copy, then binds
        // if still unconnected and wanted, then reschedules itself 800 ms later. Retries stop once
        // onServiceConnected sets mFloatManager or unbind clears needInit.
        uiHandler.postDelayed(object : Runnable {
            override fun run() {
                uiHandler.removeCallbacks(this)
                if (mFloatManager == null && needInit) {
                    val intent = Intent(WindowManagerService::class.java.name)
                    intent.setPackage(context.packageName)
                    Log.e("float"," bind  "+intent+" ")
                    context.bindService(intent, this@FloatManager, Context.BIND_AUTO_CREATE)
                    uiHandler.postDelayed(this, 800)
                }
            }
        }, 500)
    }

    fun unbind() {
        needInit = false
        try {
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            // No binding has been made yet.
        }
    }

    interface OnInitializeListener{
        fun onInitialize(init:Boolean)
    }
}

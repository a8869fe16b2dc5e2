/*
 * Keeps a process-wide pool of BridgeWebView instances, so pages can be shown without building a
 * new WebView each time. getMe creates the single pool from the application context, and the pool
 * starts with one idle view. acquire hands out an idle view, rebinding its context to the
 * caller's, or builds a new one. recycle detaches and clears a view, then either returns it to the
 * idle list with the pool's context restored or destroys it.
 */
package com.valdetra.hmi

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

class WebviewPool private constructor(var mContext: Context) {
    /**
     * Views ready for acquire, which takes the oldest one from index 0.
     */
    var idleViews = CopyOnWriteArrayList<BridgeWebView>()
    /**
     * Views handed out by acquire; recycle uses membership here to choose between reuse and
     * destroy.
     */
    val usingViews = LinkedList<BridgeWebView>()

    init {
        idleViews.add(createView())
    }

    fun createView():BridgeWebView {
        // Each view gets its own MutableContextWrapper, so its base context can be switched
        // between the caller and the pool without recreating the view.
        val context = MutableContextWrapper(mContext)
        val view = BridgeWebView(context).apply {
            with(settings) {
                // 设置 webview 推荐使用的窗口
                useWideViewPort = true
                //设置是否支持缩放
                setSupportZoom(true)
                //以概览模式加载页面
                loadWithOverviewMode = true
                // 启用JavaScript
                javaScriptEnabled = true
                // 开启 DOM storage API 功能
                domStorageEnabled = true
                // 设置是否开启文件访问功能
                allowFileAccess = true
                // 设置是否允许从文件访问其他文件
                allowFileAccessFromFileURLs = false
                // 缓存
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            setBackgroundColor(Color.TRANSPARENT) // 支持透明
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        return view
    }

    fun acquire(context: Context): BridgeWebView {
        var view = if (idleViews.size > 0) {
            // A reused view gets the caller's context as its base; a newly built view keeps the
            // pool's context.
            var instance = idleViews.removeAt(0)
            (instance.context as MutableContextWrapper).setBaseContext(context)
            instance
        } else {
            createView()
        }
        usingViews.add(view)
        return view
    }

    /**
     * 回收
     */
    fun recycle(webView: BridgeWebView, destroy: Boolean=false) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // After being detached from its parent, the view is stopped, paused and cleared of cache
        // and history, then either destroyed or reset to a blank page.
        webView.stopLoading()
        webView.onPause()
        webView.clearCache(true)
        webView.clearHistory()
        if (destroy)
            webView.destroy()
        else
            webView.loadUrl("about:blank")
        // Only views this pool handed out go back to idle, with the pool's context restored; a
        // destroyed one is dropped, and a view the pool does not know is destroyed.
        if (usingViews.contains(webView)) {
            usingViews.remove(webView)
            (webView.context as? MutableContextWrapper)?.setBaseContext(mContext)
            if (!destroy) {
                idleViews.add(webView)
            }
        } else {
            webView.clearHistory()
            webView.destroy()
        }
    }

    companion object {
        /**
         * The single pool, created lazily by getMe.
         */
        var me: WebviewPool? = null

        /**
         * Synchronized so that concurrent first calls build only one pool; it keeps the
         * application context rather than the passed one.
         */
        @Synchronized
        fun getMe(context: Context): WebviewPool {
            if (me == null) {
                me = WebviewPool(context.applicationContext)
            }
            return me!!
        }
    }
}

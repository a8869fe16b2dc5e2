/*
 * Wraps a WebView as a two-way message channel to the HMI page; InfoManager.manager does all JSON
 * packing and unpacking.
 */
package com.valdetra.hmi

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * The web view WebviewPool keeps; the web HMI pages run in it. Java reaches the page by calling
 * its receive(info) with the JSON of an Info or an IEvent; the page answers through the "bridge"
 * object with bridge.postMessage(json), which goes to InfoManager.
 */
class BridgeWebView(context: Context) : WebView(context) {
    private val main = Handler(Looper.getMainLooper())

    init {
        // Registered in init so the object is already present when the first page loads, because
        // WebView adds such objects to a page only at load time.
        addJavascriptInterface(this, "bridge")
    }

    fun loadData(url: String) = loadUrl(url)

    @JavascriptInterface
    fun postMessage(json: String) = InfoManager.manager.pushMessage(this, json)

    fun sendMessage2JsScript(event: String, value: String? = null, callback: ValueCallback<String>? = null) =
        send(InfoManager.manager.packMessage(event, value), callback)

    fun sendEvent2JsScript(event: IEvent) {
        // When packEvent returns null, nothing is sent.
        InfoManager.manager.packEvent(event)?.let { send(it, null) }
    }

    // The page runs on the main thread; callers may be on any thread.
    private fun send(json: String, callback: ValueCallback<String>?) {
        main.post { evaluateJavascript("receive($json)", callback) }
    }
}

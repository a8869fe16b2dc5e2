package com.valdetra.hmi

import android.content.Context
import android.webkit.WebView

/**
 * The web view WebviewPool keeps; the web HMI pages run in it.
 */
class BridgeWebView(context: Context) : WebView(context)

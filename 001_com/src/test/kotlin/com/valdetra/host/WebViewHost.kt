/*
 * Gives Robolectric's WebView a small script engine. loadUrl on an asset page builds a Rhino scope
 * holding the registered JavaScript interfaces, the raw page as html and a minimal document, then
 * runs the page's scripts in order. evaluateJavascript runs later code in that same scope.
 * Interfaces must be added before loadUrl, because the scope is built only there.
 */
package com.valdetra.host

import android.webkit.ValueCallback
import android.webkit.WebView
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.net.URI

/**
 * Host part: Robolectric's WebView runs no script. This one runs the app's own pages
 * (file:///android_asset/...) in Rhino, with the page's JavaScript interfaces and a document
 * that has getElementById for the elements with an id (textContent, style) and nothing more.
 * evaluateJavascript answers as a WebView does, with the result as JSON.
 */
@Implements(WebView::class)
class WebViewHost : ShadowWebView() {
    @RealObject
    private lateinit var real: WebView
    /**
     * Holds the interfaces by name, kept across page loads and copied into each new scope.
     */
    private val interfaces = mutableMapOf<String, Any>()
    private var scope: Scriptable? = null

    @Implementation
    override fun addJavascriptInterface(obj: Any, name: String) {
        super.addJavascriptInterface(obj, name)
        interfaces[name] = obj
    }

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // A new load forgets the old scope, so a non-asset page answers every evaluateJavascript
        // with null.
        scope = null
        if (!url.startsWith(ASSETS)) return
        val path = url.removePrefix(ASSETS)
        val html = read(path)
        js { cx ->
            val page = cx.initStandardObjects()
            interfaces.forEach { (name, obj) -> ScriptableObject.putProperty(page, name, Context.javaToJS(obj, page)) }
            ScriptableObject.putProperty(page, "html", html)
            cx.evaluateString(page, DOCUMENT, "document", 1, null)
            scope = page
            SCRIPT.findAll(html).forEach { script ->
                val src = SRC.find(script.groupValues[1])?.groupValues?.get(1)
                val file = src?.let { URI(path).resolve(it).toString() } ?: path
                cx.evaluateString(page, src?.let { read(file) } ?: script.groupValues[2], file, 1, null)
            }
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val page = scope
        // NativeJSON.stringify turns the number 2 into 2 and the string a into a with its quotes.
        // For undefined it returns no string, so the callback gets null, as it also does when no
        // page is loaded.
        val result = page?.let { js { cx -> NativeJSON.stringify(cx, it, cx.evaluateString(it, script, "evaluateJavascript", 1, null), null, null) } }
        callback?.onReceiveValue(result as? String ?: "null")
    }

    private fun read(path: String) = real.context.assets.open(path).bufferedReader().use { it.readText() }

    private fun <T> js(block: (Context) -> T): T = ContextFactory.getGlobal().call { cx ->
        cx.optimizationLevel = -1
        cx.languageVersion = Context.VERSION_ES6
        block(cx)
    } as T

    companion object {
        const val ASSETS = "file:///android_asset/"
        private val SCRIPT = Regex("<script([^>]*)>([\\s\\S]*?)</script>")
        private val SRC = Regex("src=\"([^\"]+)\"")
        /**
         * Each opening tag with an id attribute becomes an element whose textContent starts as the
         * text up to the next '<' and whose style is an empty object. getElementById returns null
         * for unknown ids.
         */
        private val DOCUMENT = """
            var window = this;
            var document = (function () {
                var elements = {};
                html.replace(/<\w+[^>]*\bid="([^"]+)"[^>]*>([^<]*)/g, function (tag, id, text) {
                    var element = { id: id, style: {} };
                    Object.defineProperty(element, 'textContent', {
                        get: function () { return text; },
                        set: function (value) { text = String(value); }
                    });
                    elements[id] = element;
                });
                return { getElementById: function (id) { return elements[id] || null; } };
            })();
        """
    }
}

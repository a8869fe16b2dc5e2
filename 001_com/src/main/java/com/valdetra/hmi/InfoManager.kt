/*
 * Converts events and messages to JSON with one shared Gson, and hands parsed messages to the
 * receivers registered for each BridgeWebView. Callers register receivers for a view. pushMessage
 * parses a JSON string into an Info and, on the main dispatcher, passes it to each receiver of
 * that view in registration order. clean drops every receiver of a view. The view-to-receivers map
 * is the only shared state, and every access to it is synchronized on the map itself.
 */
package com.valdetra.hmi

import android.util.Log
import com.google.gson.Gson
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InfoManager {

    interface JsInfoReceiver {
        fun onReceive(info: Info)
    }

    // ONLY instance
    companion object {
        private val instance = InfoManager()
        /**
         * Every caller shares this one instance.
         */
        val manager get() = instance
    }

    private val gson by lazy { Gson() }
    private val receiversByView = LinkedHashMap<BridgeWebView, LinkedList<JsInfoReceiver>>()

    /**
     * Returns null instead of throwing when Gson cannot serialize the event.
     */
    fun packEvent(event: IEvent) = try {
        gson.toJson(event)
    } catch (e: Exception) {
        Log.e("Adas", "=====>>> $event")
        null
    }

    fun packMessage(event: String? = null,
                    value: String? = null,
                    ints: IntArray? = null,
                    flts: DoubleArray? = null,
                    strs: Array<String>? = null): String {
        return gson.toJson(Info(event = event, value = value, ints = ints, flts = flts, strs = strs))
    }

    fun pushMessage(view: BridgeWebView, msg: String) {
        Log.e("Hmi", "====>> pushMessage $msg")
        // Parsing runs on the caller's thread, so malformed JSON throws here, before any coroutine
        // starts.
        val info = gson.fromJson<Info>(msg, Info::class.java)
        CoroutineScope(Dispatchers.Main).launch {
            // The receivers are copied under the lock used by register, unregister and clean,
            // then called outside it.
            val receivers = synchronized(receiversByView) { receiversByView[view]?.toList() }
            receivers?.forEach {
                it.onReceive(info)
            }
        }
    }

    fun clean(view: BridgeWebView) {
        synchronized(receiversByView) {
            receiversByView.remove(view)
        }
    }

    fun registerJsInfoReceiver(view: BridgeWebView, receiver: JsInfoReceiver) {
        synchronized(receiversByView) {
            if (!receiversByView.containsKey(view)) {
                receiversByView[view] = LinkedList()
            }
            val receivers = receiversByView[view]
            // A receiver already in the list is not added twice, so registering it again still
            // delivers each message once.
            if (receivers != null && !receivers.contains(receiver)) {
                receivers.add(receiver)
            }
        }
    }

    fun unregisterJsInfoReceiver(view: BridgeWebView, receiver: JsInfoReceiver) {
        synchronized(receiversByView) {
            val receivers = receiversByView[view]
            if (receivers != null && receivers.contains(receiver)) {
                receivers.remove(receiver)
            }
        }
    }
}

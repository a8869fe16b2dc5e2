/*
 * Routes named events to registered listeners. register adds a listener under a title. post stores
 * the latest value for that title and, unless it repeats the stored value, queues delivery onto
 * the app's update thread with enqueue. The companion keeps one manager, which init creates. post
 * drops a title that has no registrations without storing its value, so listeners must register
 * before the posts they need.
 */
package com.valdetra.hmi

import android.util.Log
import com.jme3.app.SimpleApplication

class EventManager(val app: SimpleApplication) {
    /**
     * Guards the handlers map; each handler's event list is guarded by the list's own monitor.
     */
    private val lock = Object()
    private val handlers by lazy { LinkedHashMap<String, EventHandler>() }

    fun clear() {
        handlers.clear()
    }

    fun post(title: String, value: Any? = null, hasParam: Boolean = true) {
        synchronized(lock) {
            handlers[title]?.let { handler ->
                Log.e(
                    "JME",
                    " title : $title  it.value != value: ${handler.value != value}  value : $value  hasParam: $hasParam  size: ${handler.size()}"
                )
                // hasParam true suppresses duplicates, so posting false twice delivers once;
                // hasParam false always delivers. The value is stored before delivery, so the next
                // post compares against it.
                if (!hasParam || handler.value != value) {
                    handler.value = value
                    // The list is copied under the events lock on the render thread before
                    // iterating, so register or remove during dispatch does not disturb forEach.
                    app.enqueue {
                        synchronized(handler.events) { handler.events.toList() }.forEach { event ->
                            event.onEvent(value)
                        }
                    }
                }
            }
        }
    }

    fun register(title: String, event: Event) {
        Log.e("JME", "register  title : $title  event: $event")
        synchronized(lock) {
            // A handler is created on first registration and is never removed, even when its list
            // becomes empty.
            if (!handlers.containsKey(title)) {
                handlers[title] = EventHandler(title)
            }
            handlers[title]?.add(event)
        }
    }

    fun unregister(title: String, event: Event) {
        synchronized(lock) {
            handlers[title]?.remove(event)
        }
    }

    companion object {
        private var sharedApp: SimpleApplication? = null
        var manager: EventManager? = null

        /**
         * Calling init again with the same app keeps the existing listeners; a different app gets
         * a fresh, empty manager.
         */
        fun init(app: SimpleApplication) {
            if (sharedApp != app) {
                sharedApp = app
                manager = EventManager(app)

            }
        }

    }

    interface Event {
        fun onEvent(t: Any?)
    }

    class EventHandler(
        val title: String,
        val events: MutableList<Event> = ArrayList(),
        var value: Any? = null,
    ) {
        fun add(event: Event) {
            synchronized(events) {
                // Duplicates, judged by equals, are ignored, so a listener receives each delivery
                // once.
                if (!events.contains(event)) {
                    events.add(event)
                }
            }
        }

        fun remove(event: Event) {
            synchronized(events) {
                events.remove(event)
            }
        }

        /**
         * Read without the list's lock; used only for logging.
         */
        fun size() = events.size

    }
}

/*
 * Keeps message handlers keyed by their msg string, so adding a handler with an existing msg
 * replaces the earlier one, and removal drops whatever handler holds that msg.
 */
package syu.base

class FragmentHelper {
    @JvmField
    val handlers = LinkedHashMap<String, MessageHandler>()

    fun addHandler(handler: MessageHandler) {
        synchronized(handlers) {
            handlers[handler.msg] = handler
        }
    }

    fun removeHandler(handler: MessageHandler) {
        synchronized(handlers) {
            handlers.remove(handler.msg)
        }
    }

    fun getMHandlers(): Map<String, MessageHandler> {
        return handlers
    }

    abstract class MessageHandler(val msg: String) {
        abstract fun onHandle()

        fun isMe(msg: String): Boolean {
            return this.msg == msg
        }
    }
}

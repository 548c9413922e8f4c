/*
 * Stands in for the Flutter engine embedding: EventChannel over the in-process BinaryMessenger.
 * The listener sends MethodCall "listen"/"cancel"; each event goes back to it as send(name, event).
 */
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface EventSink { fun success(event: Any?) }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = message as MethodCall
                when (call.method) {
                    "listen" -> h.onListen(call.arguments, object : EventSink {
                        override fun success(event: Any?) = messenger.send(name, event, null)
                    })
                    "cancel" -> h.onCancel(call.arguments)
                }
                reply.reply(null)
            }
        })
    }
}

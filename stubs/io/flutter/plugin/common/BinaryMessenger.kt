/* Stands in for the Flutter engine embedding: BinaryMessenger, passing messages in-process (no codec). */
package io.flutter.plugin.common

interface BinaryMessenger {
    fun interface BinaryMessageHandler { fun onMessage(message: Any?, reply: BinaryReply) }
    fun interface BinaryReply { fun reply(reply: Any?) }

    fun send(channel: String, message: Any?, callback: BinaryReply?)
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)
}

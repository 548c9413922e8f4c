/*
 * Stands in for the Flutter engine embedding: MethodChannel over the in-process BinaryMessenger.
 * Replies: [result] on success, [code, message, details] on error, null when not implemented.
 */
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val result = object : Result {
                    override fun success(result: Any?) = reply.reply(listOf(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply.reply(listOf(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply.reply(null)
                }
                // As the engine does, a handler's exception is answered as error "error".
                try { h.onMethodCall(message as MethodCall, result) } catch (e: RuntimeException) { result.error("error", e.message, null) }
            }
        })
    }
}

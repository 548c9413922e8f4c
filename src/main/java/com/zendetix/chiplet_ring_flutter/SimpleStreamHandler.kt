/*
 * Event stream handler: keeps the sink from onListen, sends the last value to a new listener and
 * forgets the sink in onCancel.
 */
package com.zendetix.chiplet_ring_flutter

import io.flutter.plugin.common.EventChannel

internal class SimpleStreamHandler(private var lastValue: Any?) : EventChannel.StreamHandler {
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        sink = events
        if (lastValue != null) events.success(lastValue)
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }

    fun emit(value: Any?) {
        lastValue = value
        sink?.success(value)
    }
}

/*
 * Answers a one-shot battery read with level, type and charging status, and forwards unrequested
 * battery pushes to the battery event stream. Only battery checks and sets the shared flag. Pushes
 * ignore it and can arrive at any time.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IBatteryListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadBatteryListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IBatteryListenerLite {
    override fun battery(type: Int, level: Int) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("当前电量: ${plugin.batteryDisplayValue(level)}")
        result.success(mapOf("level" to level, "type" to type, "status" to plugin.chargingStatusString(level)))
    }

    override fun battery_push(type: Int, level: Int) {
        // If the stream entry is missing, the push is only logged.
        plugin.emitLog("电量推送: ${plugin.batteryDisplayValue(level)}")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/battery"]
            ?.emit(mapOf("level" to level, "type" to type, "status" to plugin.chargingStatusString(level)))
    }
}

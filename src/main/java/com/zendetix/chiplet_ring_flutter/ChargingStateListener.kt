/*
 * Answers one charging-status request and relays battery pushes. battery() replies once with the
 * plugin's status text and the raw code, and battery_push forwards every push to the battery event
 * stream whether or not a reply is pending.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IBatteryListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ChargingStateListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result
) : IBatteryListenerLite {
    override fun battery(type: Int, status: Int) {
        // The shared flag stops the Result from being answered twice, because Flutter rejects a
        // second reply.
        if (finished.element) return
        finished.element = true
        plugin.emitLog("充电状态: ${plugin.chargingStatusString(status)}")
        result.success(mapOf("status" to plugin.chargingStatusString(status), "rawStatus" to status))
    }

    override fun battery_push(type: Int, level: Int) {
        plugin.emitLog("充电状态推送: ${plugin.batteryDisplayValue(level)}")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/battery"]
            ?.emit(mapOf("level" to level, "type" to type, "status" to plugin.chargingStatusString(level)))
    }
}

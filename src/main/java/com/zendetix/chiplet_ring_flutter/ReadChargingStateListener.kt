/*
 * Answers a charging-state read with the status string and the raw value, guarded by the shared
 * flag so only the first battery callback replies. Pushes skip the flag and go to the battery
 * event stream.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IBatteryListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadChargingStateListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IBatteryListenerLite {
    override fun battery(type: Int, status: Int) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("充电状态: ${plugin.chargingStatusString(status)}")
        result.success(mapOf("status" to plugin.chargingStatusString(status), "rawStatus" to status))
    }

    override fun battery_push(type: Int, level: Int) {
        // As with the battery-read listener, the pushed map carries level, type and status.
        plugin.emitLog("充电状态推送: ${plugin.batteryDisplayValue(level)}")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/battery"]
            ?.emit(mapOf("level" to level, "type" to type, "status" to plugin.chargingStatusString(level)))
    }
}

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
    override fun battery(type: Int, data: Int) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("充电状态: ${plugin.chargingStatusString(data)}")
        result.success(mapOf("status" to plugin.chargingStatusString(data), "rawStatus" to data))
    }

    override fun battery_push(type: Int, data: Int) {
        // As with the battery-read listener, the pushed map carries level, type and status.
        plugin.emitLog("充电状态推送: ${plugin.batteryDisplayValue(data)}")
        (plugin.eventHandlerMap["chiplet_ring_flutter/events/battery"] as SimpleStreamHandler?)
            ?.emit(mapOf("level" to data, "type" to type, "status" to plugin.chargingStatusString(data)))
    }
}

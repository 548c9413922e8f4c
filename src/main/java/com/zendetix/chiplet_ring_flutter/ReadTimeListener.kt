/*
 * Answers a pending time-read call with the ring's timestamp and time zone as a map. It then logs
 * them, formatted by the plugin.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.ISyncTimeListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadTimeListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
) : ISyncTimeListenerLite {
    override fun syncTime(success: Boolean, timestamp: Long, timeZone: Long) {
        // Only a callback with the flag unset answers the pending call.
        if (finished.element) return
        // The flag is set before replying, so any later callback returns early and the Result is
        // answered only once.
        finished.element = true
        result.success(mapOf("timestamp" to timestamp, "timeZone" to timeZone))
        plugin.emitLog("读取时间成功: ${plugin.formatRingTime(timestamp, timeZone)}")
    }
}

/*
 * Answers a time read with the ring's timestamp and time zone as raw numbers, then logs them as
 * formatted by the plugin. The success argument is not checked, and the shared flag allows one
 * reply.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.ISyncTimeListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class TimeSyncListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin
) : ISyncTimeListenerLite {
    override fun syncTime(success: Boolean, timeStamp: Long, timeZone: Long) {
        if (finished.element) return
        finished.element = true
        result.success(mapOf("timestamp" to timeStamp, "timeZone" to timeZone))
        plugin.emitLog("读取时间成功: ${plugin.formatRingTime(timeStamp, timeZone)}")
    }
}

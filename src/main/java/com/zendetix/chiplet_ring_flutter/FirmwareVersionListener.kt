/*
 * Replies to a firmware-version request with only the software version and drops the hardware
 * version from the same callback. The shared flag turns later callbacks into no-ops, so the Result
 * gets one reply.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IVersionListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class FirmwareVersionListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result
) : IVersionListenerLite {
    override fun versionResult(softwareVersion: String, hardwareVersion: String) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("固件版本: $softwareVersion")
        result.success(mapOf("version" to softwareVersion))
    }
}

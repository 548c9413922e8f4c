/*
 * Replies to a hardware-version request with only the hardware version and ignores the software
 * version passed with it. The shared flag lets only the first callback answer the Result.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IVersionListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class HardwareVersionListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result
) : IVersionListenerLite {
    override fun versionResult(softwareVersion: String, hardwareVersion: String) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("硬件版本: $hardwareVersion")
        result.success(mapOf("version" to hardwareVersion))
    }
}

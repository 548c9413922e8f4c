/*
 * Replies to a hardware-version read with the hardware version from the version callback and drops
 * the software version. The shared flag keeps it to one reply.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IVersionListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadHardwareVersionListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IVersionListenerLite {
    override fun versionResult(softwareVersion: String, hardwareVersion: String) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("硬件版本: $hardwareVersion")
        result.success(mapOf("version" to hardwareVersion))
    }
}

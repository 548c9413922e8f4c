/*
 * Replies to a firmware-version read with the software version from the SDK's version callback and
 * ignores the hardware version. The shared flag ensures a single reply.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IVersionListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadFirmwareVersionListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IVersionListenerLite {
    override fun versionResult(softwareVersion: String, hardwareVersion: String) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("固件版本: $softwareVersion")
        result.success(mapOf("version" to softwareVersion))
    }
}

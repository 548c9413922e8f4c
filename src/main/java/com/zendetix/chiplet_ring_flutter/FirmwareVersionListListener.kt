/*
 * Turns the SDK's firmware-list web callback into a list of maps on the main thread, or reports
 * FIRMWARE_LIST_FAILED with the service message or a default one. The finished flag ensures that
 * only the first of the two callbacks settles the request.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IWebFirmwareListResult
import com.lm.sdk.mode.Firmware

import kotlin.jvm.internal.Ref

import io.flutter.plugin.common.MethodChannel

internal class FirmwareVersionListListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
) : IWebFirmwareListResult {

    override fun firmwareListResult(firmwareList: List<Firmware>?) {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            // A null list gives an empty list rather than an error. Each null field becomes an
            // empty string, so every map has the keys fileName, filePath and fileUrl with String
            // values.
            val firmwares = firmwareList ?: emptyList()
            result.success(
                firmwares.map { firmware ->
                    mapOf(
                        "fileName" to (firmware.fileName ?: ""),
                        "filePath" to (firmware.filePath ?: ""),
                        "fileUrl" to (firmware.fileUrl ?: ""),
                    )
                },
            )
        }
    }

    override fun serviceError(message: String?) {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            result.error(
                "FIRMWARE_LIST_FAILED",
                message ?: "Failed to get the firmware version list.",
                null,
            )
        }
    }
}

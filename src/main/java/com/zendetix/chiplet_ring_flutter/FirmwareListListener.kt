/*
 * Turns the SDK's firmware list into a list of maps for the Dart side, answering the call once.
 * Both the result and service-error callbacks move to the main thread and check the shared
 * finished flag there, so only the first of them replies. An error replies with
 * FIRMWARE_LIST_FAILED.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IWebFirmwareListResult
import com.lm.sdk.mode.Firmware
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class FirmwareListListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result
) : IWebFirmwareListResult {
    override fun firmwareListResult(firmwareList: List<Firmware>?) {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true

            result.success(
                (firmwareList ?: emptyList()).map { item ->
                    mapOf(
                        "fileName" to (item.fileName ?: ""),
                        "filePath" to (item.filePath ?: ""),
                        "fileUrl" to (item.fileUrl ?: ""),
                    )
                },
            )
        }
    }

    override fun serviceError(errorMessage: String?) {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            result.error(
                "FIRMWARE_LIST_FAILED",
                errorMessage ?: "Failed to get the firmware version list.",
                null,
            )
        }
    }
}

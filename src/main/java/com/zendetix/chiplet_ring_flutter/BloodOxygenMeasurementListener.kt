/*
 * Turns blood-oxygen measurement callbacks from the SDK into log lines and into measurement events
 * tagged bloodOxygen, with one event type per callback. It holds no reply and no finished flag, so
 * every callback emits each time it fires. The two constructor switches gate only the waveform and
 * progress events. Result, stop, completion and error always emit.
 */
package com.zendetix.chiplet_ring_flutter

import com.zendetix.chiplet_ring_flutter.QuickCheckErrorPayloadKt.quickCheckErrorPayload
import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite

internal class BloodOxygenMeasurementListener(
    private val progressEnabled: Boolean,
    private val plugin: ChipletRingFlutterPlugin,
    private val waveformEnabled: Boolean,
) : IBloodOxygenListenerLite {
    override fun resultData(
        bloodOxygen: Int,
        perfusion: Int,
        remainingTime: Int,
    ) {
        // remainingTime is sent under the progress key in both the log and the event.
        plugin.emitLog("血氧测量结果: 血氧=$bloodOxygen%, 灌注度=$perfusion%, 进度=$remainingTime%")
        plugin.emitMeasurement(
            "result",
            "bloodOxygen",
            mapOf(
                "bloodOxygen" to bloodOxygen,
                "perfusion" to perfusion,
                "progress" to remainingTime,
            ),
        )
    }

    override fun waveformData(
        sequence: Int,
        count: Int,
        data: String?,
        waveList: List<Array<String>>,
    ) {
        // A null waveform string is sent as an empty string, and waveList is not forwarded.
        if (waveformEnabled) {
            plugin.emitMeasurement(
                "waveform",
                "bloodOxygen",
                mapOf(
                    "serialNumber" to sequence,
                    "numberOfData" to count,
                    "waveData" to (data ?: ""),
                ),
            )
        }
    }

    override fun progress(progress: Int) {
        if (progressEnabled) {
            plugin.emitLog("血氧测量进度: $progress%")
            plugin.emitMeasurement(
                "progress",
                "bloodOxygen",
                mapOf("progress" to progress),
            )
        }
    }

    override fun stopQ2() {
        plugin.emitLog("血氧测量已停止")
        plugin.emitMeasurement(
            "statusChanged",
            "bloodOxygen",
            mapOf("status" to "stopped"),
        )
    }

    override fun success() {
        plugin.emitLog("血氧测量流程结束")
        plugin.emitMeasurement("completed", "bloodOxygen", emptyMap<String, Any?>())
    }

    override fun error(code: Int, message: String?) {
        // A null message is logged as Unknown error, and quickCheckErrorPayload builds the payload
        // from the raw code and message.
        plugin.emitLog("血氧测量错误: code=$code, message=${message ?: "Unknown error"}")
        plugin.emitMeasurement("error", "bloodOxygen", quickCheckErrorPayload(code, message))
    }
}

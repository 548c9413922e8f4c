/*
 * Forwards heart-rate callbacks from the ring SDK listener to the plugin as log lines and
 * measurement events, each tagged "heartRate" with an event kind such as progress, result, error,
 * completed, statusChanged, rri or waveform. Three constructor flags gate the high-volume streams:
 * progress, RRI intervals and waveform packets are dropped unless their flag is set. Result,
 * error, completion and stop events always go through. The class holds no state beyond those flags
 * and the plugin reference, so one instance can serve a whole measurement.
 */
package com.zendetix.chiplet_ring_flutter

import com.zendetix.chiplet_ring_flutter.QuickCheckErrorPayloadKt.quickCheckErrorPayload
import com.lm.sdk.lmApiInter.IHeartListenerLite

internal class HeartRateMeasurementListener(
    private val progressEnabled: Boolean,
    private val plugin: ChipletRingFlutterPlugin,
    private val waveformEnabled: Boolean,
    private val intervalEnabled: Boolean,
) : IHeartListenerLite {
    override fun progress(progress: Int) {
        if (progressEnabled) {
            plugin.emitLog("心率测量进度: ${progress}%")
            plugin.emitMeasurement("progress", "heartRate", mapOf("progress" to progress))
        }
    }

    /**
     * The temperature value is passed through unscaled, which is why the log line labels it a raw
     * value.
     */
    override fun resultData(heartRate: Int, heartRateVariability: Int, stressIndex: Int, temperature: Int) {
        plugin.emitLog(
            "心率测量结果: 心率=$heartRate 次/分, " +
                "心率变异=$heartRateVariability, 压力=$stressIndex, 温度原始值=$temperature",
        )
        plugin.emitMeasurement(
            "result",
            "heartRate",
            mapOf(
                "heartRate" to heartRate,
                "heartRateVariability" to heartRateVariability,
                "stressIndex" to stressIndex,
                "temperature" to temperature,
            ),
        )
    }

    override fun error(code: Int, message: String?) {
        plugin.emitLog("心率测量错误: code=$code, message=${message ?: "Unknown error"}")
        plugin.emitMeasurement("error", "heartRate", quickCheckErrorPayload(code, message))
    }

    override fun success() {
        plugin.emitLog("心率测量流程结束")
        plugin.emitMeasurement("completed", "heartRate", emptyMap<String, Any>())
    }

    /**
     * A stop is reported as a statusChanged event, not as completed, so listeners can tell an
     * interrupted measurement from one the SDK finished through success().
     */
    override fun stopHeart() {
        plugin.emitLog("心率测量已停止")
        plugin.emitMeasurement(
            "statusChanged",
            "heartRate",
            mapOf("status" to "stopped"),
        )
    }

    /**
     * A null data string is sent as an empty string so the event map never carries a null value.
     */
    override fun rriData(seq: Int, number: Int, data: String?) {
        if (intervalEnabled) {
            plugin.emitMeasurement(
                "rri",
                "heartRate",
                mapOf(
                    "seq" to seq,
                    "number" to number,
                    "data" to (data ?: ""),
                ),
            )
        }
    }

    override fun waveformData(
        serialNumber: Int,
        numberOfData: Int,
        waveData: String?,
        samples: MutableList<Array<String>>?,
    ) {
        // Only the serial number, count and raw wave string are sent.
        if (waveformEnabled) {
            plugin.emitMeasurement(
                "waveform",
                "heartRate",
                mapOf(
                    "serialNumber" to serialNumber,
                    "numberOfData" to numberOfData,
                    "waveData" to (waveData ?: ""),
                ),
            )
        }
    }
}

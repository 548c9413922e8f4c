/*
 * Relays a heart-rate measurement to Dart as events tagged "heartRate", with no Result. Progress,
 * waveform and RR-interval callbacks emit only when their constructor flag is on. Results, errors,
 * completion and stop always emit. Each callback makes one emitMeasurement call and may fire
 * repeatedly, so Dart has to treat the completed, stopped or error event as the end.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHeartListenerLite

internal class HeartRateListener(
    private val progressEnabled: Boolean,
    private val plugin: ChipletRingFlutterPlugin,
    private val waveformEnabled: Boolean,
    private val intervalEnabled: Boolean,
) : IHeartListenerLite {
    override fun success() {
        plugin.emitLog("心率测量流程结束")
        plugin.emitMeasurement("completed", "heartRate", emptyMap<String, Any?>())
    }

    override fun error(code: Int, message: String?) {
        // A null message is replaced so the error payload always has a string.
        val displayMessage = message ?: "Unknown error"
        plugin.emitLog("心率测量错误: code=$code, message=$displayMessage")
        plugin.emitMeasurement(
            "error",
            "heartRate",
            mapOf(
                "code" to code,
                "message" to displayMessage
            )
        )
    }

    override fun progress(progress: Int) {
        if (!progressEnabled) return
        plugin.emitLog("心率测量进度: $progress%")
        plugin.emitMeasurement("progress", "heartRate", mapOf("progress" to progress))
    }

    override fun stopHeart() {
        plugin.emitLog("心率测量已停止")
        plugin.emitMeasurement("statusChanged", "heartRate", mapOf("status" to "stopped"))
    }

    /**
     * highLowList is accepted but not forwarded; only the sequence number, the count and the wave
     * text reach Dart.
     */
    override fun waveformData(
        serialNumber: Int,
        numberOfData: Int,
        waveData: String?,
        highLowList: List<Array<String>>?
    ) {
        if (!waveformEnabled) return
        plugin.emitMeasurement(
            "waveform",
            "heartRate",
            mapOf(
                "serialNumber" to serialNumber,
                "numberOfData" to numberOfData,
                "waveData" to (waveData ?: "")
            )
        )
    }

    /**
     * The RR-interval data is passed on as the SDK's string, with null mapped to "", and only when
     * intervalEnabled is set.
     */
    override fun rriData(seq: Int, number: Int, data: String?) {
        if (!intervalEnabled) return
        plugin.emitMeasurement(
            "rri",
            "heartRate",
            mapOf(
                "seq" to seq,
                "number" to number,
                "data" to (data ?: "")
            )
        )
    }

    /**
     * temperatureRaw is sent without conversion under the key "temperature", so Dart receives the
     * device's raw value, not a scaled one.
     */
    override fun resultData(
        heartRate: Int,
        heartRateVariability: Int,
        stressIndex: Int,
        temperatureRaw: Int
    ) {
        plugin.emitLog(
            "心率测量结果: 心率=$heartRate 次/分, " +
                "心率变异=$heartRateVariability, 压力=$stressIndex, 温度原始值=$temperatureRaw"
        )
        plugin.emitMeasurement(
            "result",
            "heartRate",
            mapOf(
                "heartRate" to heartRate,
                "heartRateVariability" to heartRateVariability,
                "stressIndex" to stressIndex,
                "temperature" to temperatureRaw
            )
        )
    }
}

/*
 * Relays a blood-oxygen measurement to Dart as a stream of events rather than a single reply. Each
 * callback calls plugin.emitMeasurement with an event kind and "bloodOxygen". There is no Result
 * and no finished flag, so results, progress and waveform chunks can arrive any number of times,
 * and completion, stop and error are simply further events.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IBloodOxygenListenerLite

internal class BloodOxygenListener(
    private val progressEnabled: Boolean,
    private val plugin: ChipletRingFlutterPlugin,
    private val waveformEnabled: Boolean,
) : IBloodOxygenListenerLite {
    override fun success() {
        plugin.emitLog("血氧测量流程结束")
        plugin.emitMeasurement("completed", "bloodOxygen", emptyMap<String, Any?>())
    }

    override fun error(code: Int, message: String?) {
        // A null message from the SDK is replaced, so the error payload always carries a string.
        val displayMessage = message ?: "Unknown error"
        plugin.emitLog("血氧测量错误: code=$code, message=$displayMessage")
        plugin.emitMeasurement(
            "error",
            "bloodOxygen",
            mapOf(
                "code" to code,
                "message" to displayMessage
            )
        )
    }

    override fun progress(progress: Int) {
        if (!progressEnabled) return
        plugin.emitLog("血氧测量进度: $progress%")
        plugin.emitMeasurement("progress", "bloodOxygen", mapOf("progress" to progress))
    }

    override fun stopQ2() {
        plugin.emitLog("血氧测量已停止")
        plugin.emitMeasurement("statusChanged", "bloodOxygen", mapOf("status" to "stopped"))
    }

    override fun waveformData(serialNumber: Int, numberOfData: Int, waveData: String?, waveList: List<Array<String>>?) {
        // A null waveData becomes an empty string, so the map value is never null; waveList is not
        // forwarded.
        if (!waveformEnabled) return
        plugin.emitMeasurement(
            "waveform",
            "bloodOxygen",
            mapOf(
                "serialNumber" to serialNumber,
                "numberOfData" to numberOfData,
                "waveData" to (waveData ?: "")
            )
        )
    }

    override fun resultData(bloodOxygen: Int, perfusion: Int, progress: Int) {
        plugin.emitLog("血氧测量结果: 血氧=$bloodOxygen%, 灌注度=$perfusion%, 进度=$progress%")
        plugin.emitMeasurement(
            "result",
            "bloodOxygen",
            mapOf(
                "bloodOxygen" to bloodOxygen,
                "perfusion" to perfusion,
                "progress" to progress
            )
        )
    }
}

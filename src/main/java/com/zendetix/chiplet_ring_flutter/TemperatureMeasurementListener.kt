/*
 * Bridges one temperature measurement to a pending Flutter method call: intermediate readings
 * become progress events, and the first result or error settles the call. The finished flag is a
 * Ref.BooleanRef shared with the caller, so whichever terminal callback runs first sets it and the
 * other returns early, keeping the MethodChannel.Result from being answered twice. Readings are in
 * hundredths of a degree, for example 3652 is sent as temperatureCelsius 36.52.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.ITempListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class TemperatureMeasurementListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : ITempListenerLite {
    override fun testing(temperature: Int) {
        plugin.emitMeasurement(
            "progress",
            "temperature",
            mapOf(
                "temperature" to temperature,
                "temperatureCelsius" to temperature / 100.0,
            ),
        )
    }

    override fun resultData(temperature: Int) {
        if (finished.element) {
            return
        }
        finished.element = true

        plugin.emitLog("温度测量结果: ${plugin.formatTemperatureCelsius(temperature)}°C")
        plugin.emitMeasurement(
            "result",
            "temperature",
            mapOf(
                "temperature" to temperature,
                "temperatureCelsius" to temperature / 100.0,
            ),
        )
        // The completed event is emitted after the result event and before the Dart call returns
        // null, so listeners see both before the awaited call finishes.
        plugin.emitMeasurement("completed", "temperature", emptyMap<String, Any>())
        result.success(null)
    }

    override fun error(code: Int) {
        if (finished.element) {
            return
        }
        finished.element = true

        plugin.emitMeasurement("error", "temperature", mapOf("code" to code))
        result.error(
            "TEMP_MEASURE_FAILED",
            "Temperature measurement failed. code=$code",
            null,
        )
    }
}

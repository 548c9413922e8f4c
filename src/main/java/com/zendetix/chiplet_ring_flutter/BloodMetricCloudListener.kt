/*
 * Turns the SDK's cloud blood pressure and blood sugar callbacks into one answer on a
 * method-channel result. Each callback runs on the main thread and checks the shared finished flag
 * first. The first callback to arrive sets the flag and replies, so later callbacks for the same
 * request are ignored and the result is answered at most once. Success replies carry the given
 * metric name and the raw string values, which may be null. A service error replies with an error
 * code instead.
 */
package com.zendetix.chiplet_ring_flutter

import io.flutter.plugin.common.MethodChannel
import com.lm.sdk.inter.IWebBloodPressureAndSugarResult
import kotlin.jvm.internal.Ref

class BloodMetricCloudListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val metric: String,
) : IWebBloodPressureAndSugarResult {
    override fun bloodPressureResult(diastolic: String?, systolic: String?) {
        plugin.runOnMain {
            runBloodPressureResult(
                finished = finished,
                plugin = plugin,
                systolic = systolic,
                diastolic = diastolic,
                result = result,
                metric = metric,
            )
        }
    }

    override fun bloodSugarResult(value: String?) {
        plugin.runOnMain {
            // The flag is set before replying, so no later success or error can reach the result a
            // second time.
            if (finished.element) {
                return@runOnMain
            }
            finished.element = true
            // A null value is logged as "-" but is sent to the result as null.
            plugin.emitLog("云端血糖结果: ${value ?: "-"} mmol/L")
            result.success(
                mapOf(
                    "metric" to metric,
                    "bloodGlucose" to value,
                ),
            )
        }
    }

    override fun serviceError(message: String?) {
        plugin.runOnMain {
            runServiceError(
                finished = finished,
                result = result,
                message = message,
            )
        }
    }
}

private fun runBloodPressureResult(
    finished: Ref.BooleanRef,
    plugin: ChipletRingFlutterPlugin,
    systolic: String?,
    diastolic: String?,
    result: MethodChannel.Result,
    metric: String,
) {
    if (finished.element) {
        return
    }
    finished.element = true
    plugin.emitLog("云端血压结果: 收缩压=${systolic ?: "-"}, 舒张压=${diastolic ?: "-"}")
    result.success(
        mapOf(
            "metric" to metric,
            "systolicPressure" to systolic,
            "diastolicPressure" to diastolic,
        ),
    )
}

private fun runServiceError(
    finished: Ref.BooleanRef,
    result: MethodChannel.Result,
    message: String?,
) {
    if (finished.element) {
        return
    }
    finished.element = true
    result.error(
        "CLOUD_MEASURE_FAILED",
        message ?: "Cloud blood measure request failed.",
        null,
    )
}

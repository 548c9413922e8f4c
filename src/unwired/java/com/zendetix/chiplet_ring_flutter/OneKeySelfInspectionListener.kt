/*
 * Delivers the one-key self-inspection result on the main thread through completeSelfInspection,
 * tagged with the generation this listener was created for. The duration is measured from
 * startedAtMs on the elapsedRealtime clock, so startedAtMs must come from that same clock.
 */
package com.zendetix.chiplet_ring_flutter

import android.os.SystemClock

import com.lm.sdk.lmApiInter.IOneTestListenerLite

internal class OneKeySelfInspectionListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val generation: Int,
    private val startedAtMs: Long,
) : IOneTestListenerLite {

    override fun oneTestErrorCode(errorCode: Int) {
        plugin.mainHandler.post {
            plugin.completeSelfInspection(generation) { pending ->
                // The native code must fit into 16 bits, signed or unsigned.
                if (errorCode >= -32768 && errorCode <= 65535) {
                    // Masking maps negative codes to their unsigned 16-bit form; for example, -1
                    // becomes 65535, while 300 stays 300.
                    val faultCode = errorCode and 0xffff
                    val durationMs = SystemClock.elapsedRealtime() - startedAtMs
                    plugin.emitLog("一键自检：完成，故障码=$faultCode，耗时=${durationMs}ms")
                    pending.a(
                        mapOf(
                            "rawErrorCode" to faultCode,
                            "durationMs" to durationMs,
                        ),
                    )
                } else {
                    // An out-of-range code such as 70000 is rejected, and the raw value is kept in
                    // the error details.
                    pending.c(
                        "SELF_INSPECTION_INVALID_RESULT",
                        "Fault code is not a 16-bit value.",
                        mapOf("nativeErrorCode" to errorCode),
                    )
                }
            }
        }
    }
}

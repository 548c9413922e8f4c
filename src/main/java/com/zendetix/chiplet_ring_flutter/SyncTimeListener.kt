/*
 * Completes a pending time-sync call on the first successful callback, answering with the snapshot
 * map or null depending on returnSnapshot. An unsuccessful callback sends nothing, and the shared
 * finished flag blocks any second answer.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.ISyncTimeListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class SyncTimeListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val returnSnapshot: Boolean,
    private val snapshot: Map<String, Any?>,
    private val plugin: ChipletRingFlutterPlugin,
) : ISyncTimeListenerLite {
    override fun syncTime(success: Boolean, requestTime: Long, responseTime: Long) {
        if (success && !finished.element) {
            finished.element = true
            result.success(if (returnSnapshot) snapshot else null)
            plugin.emitLog("同步时间成功")
        }
    }
}

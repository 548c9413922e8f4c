/*
 * Answers a step-count read with the step count and also emits the same payload on the step event
 * stream, so stream listeners see polled values too. Only the first callback replies, and
 * clearStepCount is ignored.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IStepListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadStepCountListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IStepListenerLite {
    override fun stepCount(steps: Int) {
        if (finished.element) return
        finished.element = true
        val payload = mapOf("steps" to steps)
        plugin.emitLog("当前步数: $steps")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/step"]?.emit(payload)
        result.success(payload)
    }

    override fun clearStepCount() = Unit
}

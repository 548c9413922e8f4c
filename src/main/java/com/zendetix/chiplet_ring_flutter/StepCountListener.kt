/*
 * Reads the step count once. The first stepCount callback sends {"steps": n} to the step event
 * stream, if a handler is registered, and also as the reply. Later callbacks and clearStepCount do
 * nothing.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IStepListenerLite
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class StepCountListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result
) : IStepListenerLite {
    override fun stepCount(stepCount: Int) {
        if (finished.element) return
        finished.element = true
        val value = mapOf("steps" to stepCount)
        plugin.emitLog("当前步数: $stepCount")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/step"]?.emit(value)
        result.success(value)
    }

    override fun clearStepCount() = Unit
}

/*
 * Handles the step-clear confirmation once, guarded by the shared finished flag. It logs, pushes a
 * zero step count to the step event stream if that handler is registered, and then calls
 * result.success with null. Step-count readings are ignored.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IStepListenerLite

import kotlin.jvm.internal.Ref

import io.flutter.plugin.common.MethodChannel

internal class ClearStepCountListener(
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
) : IStepListenerLite {

    override fun clearStepCount() {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("清空步数成功")
        plugin.eventHandlerMap["chiplet_ring_flutter/events/step"]?.emit(
            mapOf("steps" to 0),
        )
        result.success(null)
    }

    override fun stepCount(steps: Int) {
    }
}

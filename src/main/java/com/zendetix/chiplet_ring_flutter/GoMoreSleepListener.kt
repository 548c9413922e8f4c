/*
 * Collects GoMore sleep records until the device signals an end, then answers the pending Result
 * once. The overview and staging callbacks add tagged maps to the list the caller passed in.
 * noSleepData and dataUploadFinish both run through plugin.runOnMain, set the shared flag and
 * reply, so whichever end signal runs first decides the answer.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IGoMoreListener
import com.lm.sdk.mode.GoMoreSleep
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class GoMoreSleepListener(
    private val records: MutableList<Map<String, Any?>>,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result
) : IGoMoreListener {
    override fun overviewOfSleep(goMoreSleep: GoMoreSleep) {
        records.add(plugin.goMoreSleepToMap("overviewOfSleep", goMoreSleep))
    }

    override fun sleepStaging(goMoreSleep: GoMoreSleep) {
        records.add(plugin.goMoreSleepToMap("sleepStaging", goMoreSleep))
    }

    override fun noSleepData() {
        plugin.runOnMain {
            // The flag is checked inside the block, so two end signals queued close together still
            // produce one reply.
            if (finished.element) return@runOnMain
            finished.element = true
            plugin.emitLog("GoMore 睡眠数据为空")
            result.success(mapOf("hasData" to false, "records" to emptyList<Map<String, Any?>>()))
        }
    }

    override fun dataUploadFinish() {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            plugin.emitLog("GoMore 睡眠数据读取完成: ${records.size} 条")
            // toList() sends a copy, so records added to the list later do not change the data
            // already sent.
            result.success(mapOf("hasData" to records.isNotEmpty(), "records" to records.toList()))
        }
    }
}

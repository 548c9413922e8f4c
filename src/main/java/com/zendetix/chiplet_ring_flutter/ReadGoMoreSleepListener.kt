/*
 * Gathers GoMore sleep staging and overview records into a shared list as the SDK delivers them.
 * It answers the pending call when the SDK signals either no data or upload finished. Both of
 * these final callbacks hop to the main thread through plugin.runOnMain before they touch the flag
 * and the result. The companion functions take all state as parameters and do not read the
 * listener's fields.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IGoMoreListener
import com.lm.sdk.mode.GoMoreSleep
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadGoMoreSleepListener(
    private val records: MutableList<Map<String, Any?>>,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
) : IGoMoreListener {
    override fun noSleepData() {
        plugin.runOnMain { noSleepDataAction(finished, plugin, result) }
    }

    override fun sleepStaging(goMoreSleep: GoMoreSleep) {
        // Record callbacks append directly, with no flag check and no main-thread hop.
        records += plugin.goMoreSleepToMap("sleepStaging", goMoreSleep)
    }

    override fun overviewOfSleep(goMoreSleep: GoMoreSleep) {
        records += plugin.goMoreSleepToMap("overviewOfSleep", goMoreSleep)
    }

    override fun dataUploadFinish() {
        plugin.runOnMain { dataUploadFinishAction(finished, plugin, records, result) }
    }

    private companion object {
        private fun noSleepDataAction(
            finished: Ref.BooleanRef,
            plugin: ChipletRingFlutterPlugin,
            result: MethodChannel.Result,
        ) {
            if (finished.element) return
            finished.element = true
            plugin.emitLog("GoMore 睡眠数据为空")
            result.success(mapOf("hasData" to false, "records" to emptyList<Map<String, Any?>>()))
        }

        private fun dataUploadFinishAction(
            finished: Ref.BooleanRef,
            plugin: ChipletRingFlutterPlugin,
            records: List<Map<String, Any?>>,
            result: MethodChannel.Result,
        ) {
            if (finished.element) return
            finished.element = true
            plugin.emitLog("GoMore 睡眠数据读取完成: ${records.size} 条")
            // records.toList() sends a copy, so later appends to the shared list do not change the
            // reply.
            result.success(
                mapOf(
                    "hasData" to records.isNotEmpty(),
                    "records" to records.toList(),
                ),
            )
        }
    }
}

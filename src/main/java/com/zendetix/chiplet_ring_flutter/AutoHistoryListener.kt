/*
 * Feeds the SDK's automatic history-sync callbacks into the plugin's auto-history cycle state,
 * wrapping each callback in runOnMain so the shared counters and record list are updated from the
 * main thread. Clear and error callbacks reset the cycle, and no-new-data and success callbacks
 * complete it. Progress callbacks gather records, track the expected total and emit sync progress
 * to the plugin.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean

internal class AutoHistoryListener(
    private val plugin: ChipletRingFlutterPlugin,
) : IHistoryListenerLite {

    override fun clearHistory() {
        plugin.runOnMain { plugin.resetAutoHistoryCycle("clear_history") }
    }

    override fun error(code: Int) {
        plugin.runOnMain {
            plugin.emitLog(
                "AUTO_HISTORY error: code=$code, id=${plugin.autoHistoryCycleId}, count=" +
                    "${plugin.autoHistoryCount}, records=${plugin.autoHistoryRecords.size}",
            )
            plugin.resetAutoHistoryCycle("error:$code")
        }
    }

    override fun noNewDataAvailable() {
        plugin.runOnMain {
            plugin.emitLog("AUTO_HISTORY no new data: id=${plugin.autoHistoryCycleId}")
            plugin.completeAutoHistoryCycle("no_new_data")
        }
    }

    override fun progress(value: Double, bean: HistoryDataBean?) {
        plugin.runOnMain {
            // Progress that arrives with no active cycle, or after completion, is logged and
            // dropped so stray or late callbacks do not raise the count.
            if (!plugin.autoHistoryCycleActive || plugin.autoHistoryCycleCompleted) {
                plugin.emitLog("AUTO_HISTORY progress ignored without active cycle: progress=$value")
                return@runOnMain
            }
            // The count rises on every accepted callback, even when bean is null. Only a non-null
            // bean adds a record, and the expected total keeps the largest totalNumber seen so
            // far.
            plugin.autoHistoryCount += 1
            if (bean != null) {
                plugin.autoHistoryRecords.add(plugin.historyDataBeanToMap(bean))
                plugin.autoHistoryExpectedTotal =
                    maxOf(plugin.autoHistoryExpectedTotal, bean.totalNumber.toInt())
            }
            plugin.emitLog(
                "AUTO_HISTORY progress: id=${plugin.autoHistoryCycleId}, progress=$value, count=" +
                    "${plugin.autoHistoryCount}, bean=${bean != null}, records=" +
                    "${plugin.autoHistoryRecords.size}, total=${plugin.autoHistoryExpectedTotal}",
            )
            // While no total is known, the count is passed as the total too; for example, count 3
            // with total 0 reports 3 of 3.
            plugin.emitHistorySync(
                value,
                plugin.autoHistoryCount,
                if (plugin.autoHistoryExpectedTotal > 0) plugin.autoHistoryExpectedTotal else plugin.autoHistoryCount,
            )
            // Finish once progress hits 100% or every expected record has arrived.
            val reachedEnd = value >= 100.0
            // For example, a total of 10 and a count of 10 meets this condition even if value is
            // still 95.0.
            val receivedAll = plugin.autoHistoryExpectedTotal > 0 &&
                plugin.autoHistoryCount >= plugin.autoHistoryExpectedTotal
            if (reachedEnd || receivedAll) {
                // Reaching the end only schedules the fallback here; the cycle itself is completed
                // by the success or no-new-data callbacks.
                plugin.scheduleAutoHistoryCompletionFallback()
            }
        }
    }

    override fun success() {
        plugin.runOnMain {
            plugin.emitLog(
                "AUTO_HISTORY success callback: id=${plugin.autoHistoryCycleId}, count=" +
                    "${plugin.autoHistoryCount}, records=${plugin.autoHistoryRecords.size}",
            )
            plugin.completeAutoHistoryCycle("sdk_success")
        }
    }
}

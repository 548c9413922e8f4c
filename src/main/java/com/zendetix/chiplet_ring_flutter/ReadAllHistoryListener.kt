/*
 * Collects history records that the ring SDK streams into a list owned by the caller, and reports
 * sync progress to the plugin after each chunk. It answers the pending method call once, when the
 * read ends. The shared finished flag makes error, noNewDataAvailable and success exclusive:
 * whichever fires first replies, and later ones return early. progress does not check the flag,
 * and clearHistory does nothing.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadAllHistoryListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val records: MutableList<Map<String, Any?>>,
) : IHistoryListenerLite {
    override fun clearHistory() = Unit

    override fun error(code: Int) {
        if (finished.element) return
        finished.element = true
        result.error("HISTORY_READ_FAILED", "Failed to read history. code=$code", null)
    }

    override fun noNewDataAvailable() {
        if (finished.element) return
        finished.element = true
        plugin.emitHistorySync(100.0, 0, 0)
        plugin.emitHistoryCompleted(emptyList())
        plugin.emitLog("没有可读取的历史数据")
        result.success(null)
    }

    override fun progress(percentage: Double, data: HistoryDataBean?) {
        if (data != null) {
            records.add(plugin.historyDataBeanToMap(data))
        }
        // The total falls back to the collected count when the bean or its totalNumber is null.
        // For example, 3 records and a null bean report 3 of 3.
        plugin.emitHistorySync(
            percentage,
            records.size,
            data?.totalNumber?.toInt() ?: records.size,
        )
    }

    override fun success() {
        if (finished.element) return
        finished.element = true
        plugin.emitHistorySync(100.0, records.size, records.size)
        plugin.emitHistoryCompleted(records)
        plugin.emitLog("历史数据读取完成: ${records.size} 条")
        result.success(null)
    }
}

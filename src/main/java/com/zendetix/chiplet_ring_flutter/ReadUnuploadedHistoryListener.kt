/*
 * Streams unuploaded history records from the ring SDK into a list owned by the caller, and
 * reports progress on each chunk. It replies once, when the read errors, finds nothing or
 * succeeds, guarded by the shared finished flag.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class ReadUnuploadedHistoryListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val records: MutableList<Map<String, Any?>>,
) : IHistoryListenerLite {
    /**
     * Counts progress callbacks, including those with a null bean, so it can exceed records.size.
     * This figure is reported as synced and in the completion log.
     */
    private var count = 0

    override fun clearHistory() = Unit

    override fun error(code: Int) {
        if (finished.element) return
        finished.element = true
        result.error("HISTORY_AUTO_FAILED", "Failed to read unuploaded history. code=$code", null)
    }

    override fun noNewDataAvailable() {
        if (finished.element) return
        finished.element = true
        plugin.emitHistorySync(100.0, 0, 0)
        plugin.emitHistoryCompleted(emptyList())
        plugin.emitLog("没有未上传历史数据")
        result.success(null)
    }

    override fun progress(percentage: Double, data: HistoryDataBean?) {
        count += 1
        if (data != null) {
            records.add(plugin.historyDataBeanToMap(data))
        }
        // With no totalNumber the total equals count. For example, a fourth callback with a null
        // bean reports 4 of 4.
        plugin.emitHistorySync(
            percentage,
            count,
            data?.totalNumber?.toInt() ?: count,
        )
    }

    override fun success() {
        if (finished.element) return
        finished.element = true
        plugin.emitHistorySync(100.0, count, count)
        plugin.emitHistoryCompleted(records)
        plugin.emitLog("未上传历史数据读取完成: $count 条")
        result.success(null)
    }
}

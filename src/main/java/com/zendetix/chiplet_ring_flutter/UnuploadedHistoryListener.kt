/*
 * Reads unuploaded history into the caller's list and reports progress along the way. Each
 * progress callback increments count, stores the bean if there is one and emits sync progress,
 * whatever the flag says. success, noNewDataAvailable or error settle the Result once through the
 * shared flag. The first two also emit a final 100% sync and the completed list.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class UnuploadedHistoryListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val records: MutableList<Map<String, Any?>>
) : IHistoryListenerLite {
    /**
     * Counts every progress callback, including those without a bean, so it can exceed
     * records.size.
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

    override fun progress(progress: Double, historyDataBean: HistoryDataBean?) {
        count += 1
        historyDataBean?.let { records.add(plugin.historyDataBeanToMap(it)) }
        // Without a bean, the total falls back to count: a third callback with a null bean emits
        // (progress, 3, 3).
        val total = historyDataBean?.totalNumber?.toInt() ?: count
        plugin.emitHistorySync(progress, count, total)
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

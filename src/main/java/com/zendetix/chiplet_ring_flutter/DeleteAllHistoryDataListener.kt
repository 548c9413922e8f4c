/*
 * Settles a delete-all-history request at most once through the shared finished flag. Error reports
 * HISTORY_DELETE_FAILED with the numeric code, while success and no-new-data both call
 * result.success with null. Progress callbacks are ignored.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean

import kotlin.jvm.internal.Ref

import io.flutter.plugin.common.MethodChannel

internal class DeleteAllHistoryDataListener(
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
) : IHistoryListenerLite {

    override fun clearHistory() {
        // This resets the reported sync progress to zero without settling the request. It is not
        // guarded by finished, so it can still emit after the result has been sent.
        plugin.emitHistorySync(0.0, 0, 0)
    }

    override fun error(code: Int) {
        if (finished.element) return
        finished.element = true
        result.error(
            "HISTORY_DELETE_FAILED",
            "Failed to clear history. code=$code",
            null,
        )
    }

    override fun noNewDataAvailable() {
        if (finished.element) return
        finished.element = true
        // An already empty history counts as success and also zeroes the reported sync progress.
        plugin.emitHistorySync(0.0, 0, 0)
        plugin.emitLog("历史数据已为空")
        result.success(null)
    }

    override fun progress(percent: Double, bean: HistoryDataBean?) {
    }

    override fun success() {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("删除历史数据成功")
        result.success(null)
    }
}

/*
 * Resolves a delete-all-history call. Success and noNewDataAvailable both answer with null, error
 * answers HISTORY_DELETE_FAILED with the SDK code, and the shared finished flag lets only the
 * first of these reply. These callbacks run on whatever thread the SDK calls them on, with no
 * runOnMain.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class DeleteAllHistoryListener(
    private val finished: Ref.BooleanRef,
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin
) : IHistoryListenerLite {
    override fun success() {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("删除历史数据成功")
        result.success(null)
    }

    override fun progress(progress: Double, historyData: HistoryDataBean?) = Unit

    /**
     * clearHistory does not finish the call. It only zeroes the history-sync display and is not
     * gated by the flag.
     */
    override fun clearHistory() {
        plugin.emitHistorySync(progress = 0.0, currentIndex = 0, total = 0)
    }

    override fun noNewDataAvailable() {
        if (finished.element) return
        finished.element = true
        // Having no history to delete is treated as a successful delete, and the sync display is
        // also reset to zeros.
        plugin.emitHistorySync(progress = 0.0, currentIndex = 0, total = 0)
        plugin.emitLog("历史数据已为空")
        result.success(null)
    }

    override fun error(code: Int) {
        if (finished.element) return
        finished.element = true
        result.error("HISTORY_DELETE_FAILED", "Failed to clear history. code=$code", null)
    }
}

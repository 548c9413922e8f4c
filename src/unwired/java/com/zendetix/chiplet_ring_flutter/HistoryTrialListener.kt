/*
 * Collects history records from the SDK into a plugin-owned HistoryTrialTask, keyed by the SDK's
 * 1-based index so that repeated deliveries overwrite instead of counting twice. Every callback
 * moves to the main thread through runOnMain and logs a diagnostic. Success, no-data and progress
 * then check currentHistoryTrial and do nothing more for a superseded task, while clear and error
 * go straight to finishHistoryTrial. The first valid progress record fixes the task's total, and
 * later records must agree with it. The trial completes when the distinct record count reaches
 * that total, or on a no-data callback, where a shortfall finishes it with a reason string.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IHistoryListenerLite
import com.lm.sdk.mode.HistoryDataBean

internal class HistoryTrialListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val task: ChipletRingFlutterPlugin.HistoryTrialTask,
) : IHistoryListenerLite {
    override fun clearHistory() {
        plugin.runOnMain {
            plugin.historyDiagnostic(task, "SDK清除回调", "结果=非预期清除")
            plugin.finishHistoryTrial(task, "unexpected_clear_history")
        }
    }

    override fun success() {
        plugin.runOnMain {
            plugin.historyDiagnostic(task, "SDK成功回调", "声明总数=${task.total}；累计独立记录=${task.records.size}")
            if (!plugin.currentHistoryTrial(task)) return@runOnMain
            if (task.records.size == task.total) {
                plugin.finishHistoryTrial(task)
            } else {
                plugin.scheduleHistoryTrialCompletion(task)
            }
        }
    }

    override fun noNewDataAvailable() {
        plugin.runOnMain {
            plugin.historyDiagnostic(task, "SDK无新数据回调", "声明总数=${task.total}；累计独立记录=${task.records.size}")
            if (!plugin.currentHistoryTrial(task)) return@runOnMain
            // Zero records with zero declared total counts as a normal empty history, not a
            // failure.
            if (task.records.isEmpty() && task.total == 0) {
                plugin.finishHistoryTrial(task)
            } else if (task.records.size == task.total) {
                plugin.finishHistoryTrial(task)
            } else {
                // For example, a declared total of 10 with only 7 distinct records ends the trial
                // with this reason.
                plugin.finishHistoryTrial(task, "no_data_with_incomplete_records")
            }
        }
    }

    override fun progress(progress: Double, data: HistoryDataBean?) {
        plugin.runOnMain {
            val nativeIndex = data?.indexNumber
            val declaredTotal = data?.totalNumber
            val timestamp = data?.time
            // This duplicate flag only feeds the diagnostic line; the map put below is what
            // actually prevents double counting.
            val duplicate = data?.indexNumber?.toInt() in task.records
            plugin.historyDiagnostic(
                task,
                "解析回调",
                "原生序号=$nativeIndex；原生总数=$declaredTotal；记录时间=$timestamp；重复=$duplicate；累计独立记录=${task.records.size}；当前任务=${plugin.currentHistoryTrial(task)}；空模型=${data == null}",
            )
            if (!plugin.currentHistoryTrial(task) || data == null) return@runOnMain
            val total = data.totalNumber.toInt()
            val index = data.indexNumber.toInt()
            // Rejects an index outside 1..total, such as 0 or 6 when total is 5, and a total that
            // disagrees with one already learned, such as 8 after 5.
            if (total <= 0 || index !in 1..total || (task.total > 0 && task.total != total)) {
                plugin.finishHistoryTrial(task, "invalid_progress:index=$index,total=$total")
                return@runOnMain
            }
            task.total = total
            val normalized = plugin.historyDataBeanToMap(data)
            // put returns the earlier value for that index, so a non-null result marks a repeat
            // delivery and emits no progress.
            val previous = task.records.put(index, normalized)
            if (previous == null) {
                // Progress counts distinct records, not the SDK index; for example, 3 records of 8
                // give 37.5 and currentIndex 3 even if index 7 arrived.
                val progressPayload = mapOf(
                    "progress" to (task.records.size * 100.0 / total),
                    "currentIndex" to task.records.size,
                    "total" to total,
                )
                plugin.emitHistoryTrial(task, "progress", progressPayload)
                // Reaching the total schedules completion instead of finishing at once.
                if (task.records.size == total) plugin.scheduleHistoryTrialCompletion(task)
            }
        }
    }

    override fun error(errorCode: Int) {
        plugin.runOnMain {
            plugin.historyDiagnostic(task, "SDK错误回调", "原生错误码=$errorCode")
            plugin.finishHistoryTrial(task, "sdk_error:$errorCode")
        }
    }
}

/*
 * Passes the SDK's bind, connect and refresh callbacks on to a single history-trial snapshot
 * start. appRefresh and appConnect move to the main thread through plugin.runOnMain. The private
 * helpers then start the snapshot only when the callback's kind matches the source the listener
 * was built with. The returned flag, task and method result are handed to
 * startHistoryTrialAppCommandSnapshot unchanged, so any matching callback shares that state with
 * it.
 */
package com.zendetix.chiplet_ring_flutter

import channel.MethodResult
import com.lm.sdk.lmApiInter.IBindConnectRefreshListenerLite
import com.lm.sdk.mode.SystemControlLiteBean
import kotlin.jvm.internal.Ref

class HistoryTrialAppCommandListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val source: String,
    private val returned: Ref.BooleanRef,
    private val task: ChipletRingFlutterPlugin.HistoryTrialTask,
    private val result: MethodResult,
) : IBindConnectRefreshListenerLite {
    /**
     * Bind events never start a snapshot; only refresh and connect events can.
     */
    override fun appBind(bean: SystemControlLiteBean) = Unit

    override fun appRefresh(bean: SystemControlLiteBean) {
        plugin.runOnMain {
            runAppRefresh(
                source = source,
                bean = bean,
                returned = returned,
                task = task,
                plugin = plugin,
                result = result,
            )
        }
    }

    override fun appConnect(bean: SystemControlLiteBean) {
        plugin.runOnMain {
            runAppConnect(
                source = source,
                bean = bean,
                returned = returned,
                task = task,
                plugin = plugin,
                result = result,
            )
        }
    }
}

private fun runAppRefresh(
    source: String,
    bean: SystemControlLiteBean,
    returned: Ref.BooleanRef,
    task: ChipletRingFlutterPlugin.HistoryTrialTask,
    plugin: ChipletRingFlutterPlugin,
    result: MethodResult,
) {
    // A listener built with any other source ignores refresh events, so only the callback named by
    // source starts the snapshot.
    if (source == "app_refresh") {
        startHistoryTrialAppCommandSnapshot(
            task = task,
            returned = returned,
            plugin = plugin,
            result = result,
            bean = bean,
        )
    }
}

private fun runAppConnect(
    source: String,
    bean: SystemControlLiteBean,
    returned: Ref.BooleanRef,
    task: ChipletRingFlutterPlugin.HistoryTrialTask,
    plugin: ChipletRingFlutterPlugin,
    result: MethodResult,
) {
    // Same gate as for refresh: a connect event starts the snapshot only when source is
    // "app_connect".
    if (source == "app_connect") {
        startHistoryTrialAppCommandSnapshot(
            task = task,
            returned = returned,
            plugin = plugin,
            result = result,
            bean = bean,
        )
    }
}

/*
 * Reports a successful ring bind: appBind logs a summary and passes the converted system-control
 * map to result.success, while connect and refresh callbacks are ignored. The shared finished flag
 * drops a repeat callback, or one that arrives after another path has already set the flag.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IBindConnectRefreshListenerLite
import com.lm.sdk.mode.SystemControlLiteBean

import kotlin.jvm.internal.Ref

import io.flutter.plugin.common.MethodChannel

internal class AppBindRingListener(
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
) : IBindConnectRefreshListenerLite {

    override fun appBind(systemControlBean: SystemControlLiteBean) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("绑定成功: ${plugin.systemControlSummary(systemControlBean)}")
        result.success(plugin.systemControlToMap(systemControlBean))
    }

    override fun appConnect(systemControlBean: SystemControlLiteBean) {
    }

    override fun appRefresh(systemControlBean: SystemControlLiteBean) {
    }
}

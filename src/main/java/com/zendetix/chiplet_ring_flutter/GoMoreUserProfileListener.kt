/*
 * Sends the GoMore user profile and reports whether the device accepted it. setUserInfoResult
 * replies once with {"success": Boolean}, even when the value is false, so failure arrives as data
 * rather than as a channel error. getUserInfoResult is left empty.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IGoMoreUserListener
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class GoMoreUserProfileListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result
) : IGoMoreUserListener {
    override fun setUserInfoResult(success: Boolean) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("GoMore 用户信息设置${if (success) "成功" else "失败"}")
        result.success(mapOf("success" to success))
    }

    override fun getUserInfoResult(
        first: Int,
        second: Int,
        third: Int,
        fourth: Int,
        fifth: Int,
        sixth: Int,
        seventh: Int
    ) = Unit
}

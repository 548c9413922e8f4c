/*
 * Reports the result of setting the GoMore user profile as a map, replying once through the shared
 * flag. A failed set is still delivered through result.success, with success false. The
 * get-profile callback is required by the interface and does nothing here.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.IGoMoreUserListener
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class SetGoMoreUserProfileListener(
    private val finished: Ref.BooleanRef,
    private val plugin: ChipletRingFlutterPlugin,
    private val result: MethodChannel.Result,
) : IGoMoreUserListener {
    override fun setUserInfoResult(success: Boolean) {
        if (finished.element) return
        finished.element = true
        plugin.emitLog("GoMore 用户信息设置${if (success) "成功" else "失败"}")
        result.success(mapOf("success" to success))
    }

    override fun getUserInfoResult(
        height: Int,
        weight: Int,
        age: Int,
        stepTarget: Int,
        reminderDnd: Int,
        vibrationIntensity: Int,
        hourFormat: Int,
    ) = Unit
}

/*
 * Settles a token-creation request at most once on the main thread. An error calls result.error
 * with TOKEN_CREATE_FAILED and the SDK message, or a default message if that is null. Success logs
 * and calls result.success with null.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.ICreateToken

import kotlin.jvm.internal.Ref

import io.flutter.plugin.common.MethodChannel

internal class CreateTokenListener(
    private val result: MethodChannel.Result,
    private val plugin: ChipletRingFlutterPlugin,
    private val finished: Ref.BooleanRef,
) : ICreateToken {

    override fun error(message: String?) {
        plugin.runOnMain {
            // The finished check runs inside the posted block, so whichever callback reaches the
            // main thread first settles the request.
            if (finished.element) return@runOnMain
            finished.element = true
            result.error(
                "TOKEN_CREATE_FAILED",
                message ?: "Failed to create token.",
                null,
            )
        }
    }

    override fun getTokenSuccess() {
        plugin.runOnMain {
            if (finished.element) return@runOnMain
            finished.element = true
            plugin.emitLog("Token 获取成功")
            result.success(null)
        }
    }
}

/*
 * Wraps one of two deferred plugin actions as a ResultSupplier so the action can be run later
 * through call(). Each public constructor fixes the mode and stores its arguments in untyped
 * fields, and call() casts them back and forwards them to the matching helper. The casts hold
 * because only those typed constructors reach the private one.
 */
package com.zendetix.chiplet_ring_flutter

import functions.ResultSupplier
import channel.MethodResult

// mode 0 prepares custom firmware, mode 1 handles the GoMore sleep read
internal class DeferredPluginTask : ResultSupplier {
    val mode: Int
    val plugin: ChipletRingFlutterPlugin
    val payload: Any
    val extra: Any
    val tail: Any

    private constructor(
        mode: Int,
        plugin: ChipletRingFlutterPlugin,
        payload: Any,
        extra: Any,
        tail: Any,
    ) {
        this.mode = mode
        this.plugin = plugin
        this.payload = payload
        this.extra = extra
        this.tail = tail
    }

    constructor(
        plugin: ChipletRingFlutterPlugin,
        payload: AndroidOtaSession,
        extra: String,
        tail: String,
    ) : this(0, plugin, payload, extra, tail)

    /**
     * Arguments arrive in a different order from mode 0, and call() reorders them for the helper.
     */
    constructor(
        payload: kotlin.jvm.internal.n_2,
        plugin: ChipletRingFlutterPlugin,
        extra: List<*>,
        tail: MethodResult,
    ) : this(1, plugin, payload, extra, tail)

    /**
     * Any mode other than 0 takes the else branch.
     */
    override fun call(): Any? =
        when (mode) {
            0 ->
                `ChipletRingFlutterPlugin$prepareCustomFirmware$1`.applyCustomFirmware(
                    plugin,
                    payload as AndroidOtaSession,
                    extra as String,
                    tail as String,
                )
            else ->
                `ChipletRingFlutterPlugin$handleReadGoMoreSleep$1`.dataUploadFinishAction(
                    payload as kotlin.jvm.internal.n_2,
                    plugin,
                    extra as List<*>,
                    tail as MethodResult,
                )
        }
}

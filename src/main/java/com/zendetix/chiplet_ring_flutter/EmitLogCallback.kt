/*
 * Adapts the plugin's emitLog into a plain (String) -> Unit function value.
 */
package com.zendetix.chiplet_ring_flutter

internal class EmitLogCallback(
    private val plugin: ChipletRingFlutterPlugin,
) : (String) -> Unit {
    override fun invoke(message: String) {
        plugin.emitLog(message)
    }
}

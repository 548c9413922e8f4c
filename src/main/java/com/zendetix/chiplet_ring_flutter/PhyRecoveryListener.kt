/*
 * Tracks a Phy recovery flash for an OTA session and posts each SDK callback to the main thread.
 * Device-state changes and progress are emitted only while the session has no terminal event yet.
 * Progress also moves the state to "recoveryUpgrading".
 * Completion ends the session with state recoveryCompleted and progress 100.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.LmOTACallback

internal class PhyRecoveryListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : LmOTACallback {
    override fun onDeviceStateChange(devState: Int) { plugin.runOnMain(deviceStateAction(plugin, session, devState)) }
    override fun onProgress(recvLen: Int, totalLen: Int) { plugin.runOnMain(progressAction(plugin, session, totalLen)) }
    override fun onComplete() { plugin.runOnMain(completeAction(plugin, session)) }


    companion object {
        private fun completeAction(plugin: ChipletRingFlutterPlugin, session: AndroidOtaSession) = {
            val current = plugin.activeOtaSession(session.id)
            if (current != null) {
                plugin.finishOtaSession(
                    session = current,
                    state = "recoveryCompleted",
                    errorMessage = "Android Phy recovery completed",
                    progress = 100,
                )
            }
        }


        private fun progressAction(plugin: ChipletRingFlutterPlugin, session: AndroidOtaSession, totalLen: Int) = {
            val current = plugin.activeOtaSession(session.id)
            if (current != null && !current.terminalEmitted) {
                current.state = "recoveryUpgrading"
                plugin.emitOta(
                    current,
                    totalLen.coerceAtMost(100),
                    "Phy recovery upgrading",
                )
            }
        }


        private fun deviceStateAction(plugin: ChipletRingFlutterPlugin, session: AndroidOtaSession, devState: Int) = {
            val current = plugin.activeOtaSession(session.id)
            if (current != null && !current.terminalEmitted) {
                plugin.emitOta(
                    current,
                    message = "Phy recovery device state changed ($devState)",
                )
            }
        }
    }
}

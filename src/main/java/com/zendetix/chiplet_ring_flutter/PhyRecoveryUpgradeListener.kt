/*
 * Handles the SDK's Phy recovery upgrade callbacks for one OTA session. Each callback moves to the
 * main thread and acts on the active session looked up by id, or is dropped if there is none.
 * State changes and progress are emitted as events only until a terminal event has been
 * emitted for the session. Progress also sets the session state to "recoveryUpgrading". Completion
 * finishes the session as "recoveryCompleted" with progress 100.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.LmOTACallback

internal class PhyRecoveryUpgradeListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : LmOTACallback {
    override fun onDeviceStateChange(state: Int) {
        plugin.runOnMain {
            runDeviceStateChange(
                plugin = plugin,
                session = session,
                state = state,
            )
        }
    }

    /**
     * The type argument is not passed on; only the progress value reaches the session.
     */
    override fun onProgress(type: Int, progress: Int) {
        plugin.runOnMain {
            runProgress(
                plugin = plugin,
                session = session,
                progress = progress,
            )
        }
    }

    override fun onComplete() {
        plugin.runOnMain {
            runComplete(
                plugin = plugin,
                session = session,
            )
        }
    }
}

private fun runDeviceStateChange(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
    state: Int,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    if (!active.terminalEmitted) {
        plugin.emitOta(
            session = active,
            message = "Phy recovery device state changed ($state)",
        )
    }
}

private fun runProgress(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
    progress: Int,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    // Once a terminal event has been emitted, later progress neither changes the state nor emits
    // anything.
    if (active.terminalEmitted) {
        return
    }
    active.state = "recoveryUpgrading"
    plugin.emitOta(
        session = active,
        progress = progress.coerceAtMost(100),
        message = "Phy recovery upgrading",
    )
}

private fun runComplete(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    plugin.finishOtaSession(
        session = active,
        state = "recoveryCompleted",
        errorMessage = "Android Phy recovery completed",
        progress = 100,
    )
}

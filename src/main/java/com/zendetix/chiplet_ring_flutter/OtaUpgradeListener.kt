/*
 * Relays OTA progress callbacks from the Android SDK to the plugin's session handling, and each
 * callback moves to the main thread before it touches the session. Every helper first looks up the
 * live session by the listener's session id. If activeOtaSession returns null the event is
 * dropped, so callbacks for a session that is no longer active have no effect. Progress is emitted
 * only while the session state is "upgrading". Completion and the latest-version report finish the
 * session, an error fails it, and a description is stored on the session.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.LmOtaProgressListener

internal class OtaUpgradeListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : LmOtaProgressListener {
    override fun onProgress(progress: Int) {
        plugin.runOnMain {
            runOnProgress(
                plugin = plugin,
                session = session,
                progress = progress,
            )
        }
    }

    override fun onComplete() {
        plugin.runOnMain {
            runOnComplete(
                plugin = plugin,
                session = session,
            )
        }
    }

    override fun error(message: String) {
        plugin.runOnMain {
            runError(
                plugin = plugin,
                session = session,
                message = message,
            )
        }
    }

    override fun isLatestVersion() {
        plugin.runOnMain {
            runIsLatestVersion(
                plugin = plugin,
                session = session,
            )
        }
    }

    override fun upgradeDescribe(str: String?) {
        plugin.runOnMain {
            runUpgradeDescribe(
                plugin = plugin,
                session = session,
                str = str,
            )
        }
    }
}

private fun runOnProgress(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
    progress: Int,
) {
    // Events act on the object returned by activeOtaSession, not on the captured session instance.
    val active = plugin.activeOtaSession(session.id) ?: return
    // Progress that arrives in any other state, such as after the session has finished, is
    // ignored.
    if (active.state != "upgrading") {
        return
    }
    plugin.emitOta(
        session = active,
        progress = progress.coerceAtMost(100),
        message = "OTA upgrading",
    )
}

private fun runOnComplete(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    // Progress is forced to 100 on completion, whatever the last progress event reported.
    plugin.finishOtaSession(
        session = active,
        state = "completed",
        errorMessage = "Android SDK reported OTA complete",
        progress = 100,
    )
}

private fun runError(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
    message: String,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    plugin.failOtaSession(
        session = active,
        errorCode = "OTA_UPGRADE_FAILED",
        errorMessage = message,
    )
}

private fun runIsLatestVersion(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    // Unlike completion, no progress value is passed here.
    plugin.finishOtaSession(
        session = active,
        state = "latestVersion",
        errorMessage = "Device is already on the latest version",
    )
}

private fun runUpgradeDescribe(
    plugin: ChipletRingFlutterPlugin,
    session: AndroidOtaSession,
    str: String?,
) {
    val active = plugin.activeOtaSession(session.id) ?: return
    // A null description is stored as an empty string.
    active.upgradeDescription = str.orEmpty()
}

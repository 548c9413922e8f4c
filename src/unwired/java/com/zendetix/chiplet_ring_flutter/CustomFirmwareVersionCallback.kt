/*
 * Handles the custom-firmware download result for one OTA session. Both callbacks run on the main
 * thread, drop the session's entry from nativeOtaDownloads, and act only if activeOtaSession still
 * returns a session with that id, so callbacks for a session that is no longer active change
 * nothing. On success the prepare timeout is cancelled and the version details are recorded. The
 * saved file path then becomes the firmware locator before the session is marked prepared.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.VersionCallback

internal class CustomFirmwareVersionCallback(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : VersionCallback {
    override fun success(targetVersion: String?, upgradeDescription: String?) = plugin.runOnMain {
        plugin.nativeOtaDownloads.remove(session.id)
        val active = plugin.activeOtaSession(session.id) ?: return@runOnMain
        plugin.cancelOtaPrepareTimeout()
        // A blank or null target version keeps whatever version the session already held, while a
        // null description becomes an empty string.
        if (!targetVersion.isNullOrBlank()) active.targetVersion = targetVersion
        active.upgradeDescription = upgradeDescription.orEmpty()
        val filePath = plugin.readableSavedAndroidOtaFilePath()
        // The download reporting success is not enough; if no readable saved file is found, the
        // session fails instead of being marked prepared.
        if (filePath == null) {
            plugin.failOtaSession(
                active,
                "OTA_FIRMWARE_FILE_MISSING",
                "Downloaded custom firmware file is missing or unreadable.",
            )
            return@runOnMain
        }
        active.firmwareLocator = filePath
        plugin.markOtaPrepared(active)
    }

    override fun error() = plugin.runOnMain {
        plugin.nativeOtaDownloads.remove(session.id)
        plugin.activeOtaSession(session.id)?.let {
            plugin.failOtaSession(it, "CUSTOM_FIRMWARE_DOWNLOAD_FAILED", "Custom firmware download failed.")
        }
    }
}

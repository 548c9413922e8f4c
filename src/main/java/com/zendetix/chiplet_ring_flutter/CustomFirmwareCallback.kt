/*
 * Handles the outcome of a custom firmware download for an OTA session and posts each action to
 * the main thread through plugin.runOnMain. Each action first looks the session up by id with
 * activeOtaSession and does nothing when that returns null. Success records the version and the
 * saved firmware path and then marks the session prepared. The error callback or a missing file
 * fails the session.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.inter.VersionCallback

internal class CustomFirmwareCallback(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : VersionCallback {
    override fun success(newVersion: String?, upgradeDescription: String?) { plugin.runOnMain(successAction(plugin, session, newVersion)) }
    override fun error() { plugin.runOnMain(errorAction(plugin, session)) }


    companion object {
        private fun successAction(plugin: ChipletRingFlutterPlugin, session: AndroidOtaSession, newVersion: String?) = {
            val current = plugin.activeOtaSession(session.id)
            if (current != null) {
                plugin.cancelOtaPrepareTimeout()
                // A null or blank newVersion keeps whatever targetVersion the session already had.
                if (!newVersion.isNullOrBlank()) {
                    current.targetVersion = newVersion
                }
                val filePath = plugin.readableSavedAndroidOtaFilePath()
                if (filePath == null) {
                    plugin.failOtaSession(
                        current,
                        "OTA_FIRMWARE_FILE_MISSING",
                        "Downloaded custom firmware file is missing or unreadable.",
                    )
                } else {
                    current.firmwareLocator = filePath
                    plugin.markOtaPrepared(current)
                }
            }
        }


        private fun errorAction(plugin: ChipletRingFlutterPlugin, session: AndroidOtaSession) = {
            val current = plugin.activeOtaSession(session.id)
            if (current != null) {
                plugin.failOtaSession(
                    current,
                    "CUSTOM_FIRMWARE_DOWNLOAD_FAILED",
                    "Custom firmware download failed.",
                )
            }
        }
    }
}

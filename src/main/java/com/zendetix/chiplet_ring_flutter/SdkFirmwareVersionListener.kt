/*
 * When the device reports its version for an active OTA session, stores the software version as
 * the current version and moves on to checkAndDownloadSdkFirmware. A blank version fails the
 * session instead. Replies that arrive after the session is no longer active are ignored.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.IVersionListenerLite

internal class SdkFirmwareVersionListener(
    private val plugin: ChipletRingFlutterPlugin,
    private val session: AndroidOtaSession,
) : IVersionListenerLite {
    override fun versionResult(softwareVersion: String, hardwareVersion: String) = plugin.runOnMain {
        val active = plugin.activeOtaSession(session.id) ?: return@runOnMain
        if (softwareVersion.isBlank()) {
            plugin.failOtaSession(
                active,
                "FIRMWARE_VERSION_EMPTY",
                "Device returned an empty firmware version.",
            )
            return@runOnMain
        }
        active.currentVersion = softwareVersion
        plugin.checkAndDownloadSdkFirmware(active)
    }
}

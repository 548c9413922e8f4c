/*
 * Tracks one firmware-update session as mutable fields: a state string, current and target
 * versions, a description, optional download and recovery-device details, and a terminalEmitted
 * flag. Whether the session is busy comes from the state string alone.
 */
package com.zendetix.chiplet_ring_flutter

import android.bluetooth.BluetoothDevice

internal data class AndroidOtaSession(
    val id: String,
    val source: String,
    var state: String,
    var currentVersion: String? = null,
    var targetVersion: String? = null,
    var upgradeDescription: String = "",
    val downloadUrl: String? = null,
    val fileName: String? = null,
    val kind: String = "normal",
    var firmwareLocator: String? = null,
    var otaType: String? = null,
    val deviceId: String? = null,
    val originalDeviceId: String? = null,
    val recoveryDevice: BluetoothDevice? = null,
    val recoveryRssi: Int? = null,
    var terminalEmitted: Boolean = false,
) {
    /**
     * True for exactly the eight listed states; any other string, including an unknown or
     * misspelled one, counts as not busy.
     */
    val isBusy: Boolean
        get() = state == "checkingVersion" ||
            state == "downloading" ||
            state == "starting" ||
            state == "upgrading" ||
            state == "recoveryDetected" ||
            state == "recoveryConnecting" ||
            state == "recoveryStarting" ||
            state == "recoveryUpgrading"
}

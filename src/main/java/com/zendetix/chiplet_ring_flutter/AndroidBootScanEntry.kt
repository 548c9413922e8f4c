/*
 * Holds one scan result: a Bluetooth device, its RSSI and an optional original id.
 */
package com.zendetix.chiplet_ring_flutter

import android.bluetooth.BluetoothDevice

internal data class AndroidBootScanEntry(
    val device: BluetoothDevice,
    val rssi: Int,
    val originalDeviceId: String?,
)

// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.mode

import android.bluetooth.BluetoothDevice

class BleDeviceInfo(
    val device: BluetoothDevice?,
    val rssi: Int,
    val chargingIndicator: Int,
    val bindingIndicatorBit: Int,
    val communicationProtocolVersion: Int,
)

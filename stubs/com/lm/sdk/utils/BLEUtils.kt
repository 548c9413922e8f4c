// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lm.sdk.BLEService
import ringsim.RingWorld

object BLEUtils {
    var contentTitle: String? = null
    private var tokenReady = false
    internal var upgrading = false
    private var scan = 0

    fun setGetToken(ready: Boolean) { tokenReady = ready }

    fun isConnected() = BLEService.getConnectState() == 7

    fun setUpgrade(on: Boolean) { upgrading = on }

    /** Each ring in range advertises once; a ring in OTA boot advertises as "PPlusOTA" at its MAC + 1. Like Android's adapter, nothing is found while Bluetooth is off. */
    fun startLeScan(context: Context, cb: BluetoothAdapter.LeScanCallback) {
        if (!BLEService.adapterOn()) return
        val run = ++scan
        RingWorld.rings.filter { it.inRange }.forEachIndexed { i, r ->
            val d = if (r.otaBoot) RingWorld.deviceFactory(r.bootMac, "PPlusOTA") else RingWorld.deviceFactory(r.mac, r.name)
            val adv = byteArrayOf(4, -1, r.charging.toByte(), (if (r.bound) 1 else 0).toByte(), r.protocolVersion.toByte())
            Handler(Looper.getMainLooper()).postDelayed({ if (scan == run) cb.onLeScan(d, r.rssi, adv) }, 100L * (i + 1))
        }
    }

    fun stopLeScan(context: Context, cb: BluetoothAdapter.LeScanCallback) { scan++ }

    fun connectLockByBLE(context: Context, device: BluetoothDevice) = BLEService.connect(device)

    fun disconnectBLE(context: Context) = BLEService.drop()
}

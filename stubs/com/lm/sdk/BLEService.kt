// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.lm.sdk.inter.BluetoothConnectCallback
import com.lm.sdk.lmApiInter.IBatteryListenerLite
import com.lm.sdk.lmApiInter.IResponseListenerLite
import com.lm.sdk.utils.BLEUtils
import ringsim.RingWorld

/** The link to one ring: connect stages 1, 2 (GATT up) and 7 (ready); work on the link is posted on the main looper. */
object BLEService {
    internal const val NOT_CONNECTED = 1
    internal const val NO_DATA = 2
    private var state = 0
    private var device: BluetoothDevice? = null
    private var callback: BluetoothConnectCallback? = null
    internal var wls: IResponseListenerLite? = null
    internal var batteryListener: IBatteryListenerLite? = null
    private var link = Handler(Looper.getMainLooper())

    init {
        RingWorld.hooks += { old ->
            ring()?.let { r ->
                if (old.any { it.mac == r.mac && it.battery != r.battery }) later { batteryListener?.battery_push(0, r.battery) }
            }
        }
    }

    fun setCallback(cb: BluetoothConnectCallback?) { callback = cb }

    fun getConnectState(): Int {
        if (state != 0 && !adapterOn()) drop()
        return state
    }

    fun getmBluetoothDevice() = device

    fun readRomoteRssi() {
        val r = ring() ?: return
        later { callback?.onGetRssi(r.rssi) }
    }

    internal fun adapterOn() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    internal fun ring(): RingWorld.Ring? = if (getConnectState() == 7) RingWorld.find(device?.address) else null

    internal fun later(ms: Long = 50, r: () -> Unit) {
        if (link.looper != Looper.getMainLooper()) link = Handler(Looper.getMainLooper())
        link.postDelayed(r, ms)
    }

    internal fun connect(d: BluetoothDevice) {
        drop()
        device = d
        state = 1
        later { callback?.lmBleConnecting(1) }
        val r = RingWorld.find(d.address)
        if (r == null || !r.inRange || !adapterOn()) return later(3000) { fail() }
        later(300) { state = 2; callback?.lmBleConnecting(2) }
        if (!r.otaBoot) later(600) { state = 7; callback?.lmBleConnectionSucceeded(7) }
    }

    internal fun fail() {
        drop()
        callback?.lmBleConnectionFailed(11)
    }

    internal fun drop() {
        link.removeCallbacksAndMessages(null)
        if (state != 0) state = 11
        device = null
        BLEUtils.upgrading = false
        LmAPILite.autoPending = false
    }

    /** A ring command: run on the ring, or answer [fail] (or a time-out) when no ring is connected. */
    internal fun cmd(name: String, fail: (() -> Unit)? = null, run: (RingWorld.Ring) -> Unit) {
        val r = ring()
        when {
            r != null -> later { run(r) }
            fail != null -> later { fail() }
            else -> later(3000) { wls?.timeOut(name) }
        }
    }
}

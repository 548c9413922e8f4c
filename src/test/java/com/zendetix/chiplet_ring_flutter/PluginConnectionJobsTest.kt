/*
 * Drives the plugin's connection-side method calls through the example host and the rings in its
 * JSON file. It asserts on returned values, error codes and the events the plugin emits under each
 * channel name. Most tests first call ready or connected from PluginJobsBase: both initialize and
 * grant permissions, and connected also scans and connects to the base mac. The waits give the
 * host's ring time to answer before events are read.
 */
package com.zendetix.chiplet_ring_flutter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class PluginConnectionJobsTest : PluginJobsBase() {
    @Test fun runtimeInfoAndUnknownMethod() {
        // Before initialize, runtime info reports the SDK as not initialized, and an unknown
        // method gets the scaffold's unimplemented code.
        assertEquals("not_initialized", (host.call("getRuntimeInfo")!!.value as Map<*, *>)["nativeSdkStatus"])
        assertEquals("UNIMPLEMENTED_IN_SCAFFOLD", host.call("noSuchMethod")!!.error)
    }

    @Test fun initializeAndSetToken() {
        assertEquals(null, host.call("initialize")!!.error)
        assertEquals("initialized", (host.call("getRuntimeInfo")!!.value as Map<*, *>)["nativeSdkStatus"])
        // A token made only of whitespace is rejected as invalid.
        assertEquals("INVALID_ARGUMENT", host.call("setToken", mapOf("token" to " "))!!.error)
        assertEquals(null, host.call("setToken", mapOf("token" to "t"))!!.error)
    }

    @Test fun permissionsDeniedThenGranted() {
        assertEquals(mapOf("status" to "denied"), host.call("checkPermissions")!!.value)
        // Denying the request leaves the status denied; only after a grant does the third request
        // itself return granted.
        host.call("requestPermissions"); host.permissions(false)
        assertEquals(mapOf("status" to "denied"), host.call("checkPermissions")!!.value)
        host.call("requestPermissions"); host.permissions(true)
        assertEquals(mapOf("status" to "granted"), host.call("requestPermissions")!!.value)
    }

    @Test fun bluetoothStateEvents() {
        ready()
        host.bluetooth(false)
        assertEquals(mapOf("state" to "poweredOff"), host.call("getBluetoothState")!!.value)
        host.bluetooth(true)
        // The off and on toggles show up as the last two bluetooth_state events, in that order.
        assertEquals(listOf("poweredOff", "poweredOn"), events("bluetooth_state").takeLast(2))
    }

    @Test fun scanFindsRingsButNothingWithBluetoothOff() {
        assertEquals("NOT_INITIALIZED", host.call("startScan")!!.error)
        ready()
        host.call("startScan"); host.waitMs(1000); host.call("stopScan")
        val found = events("scan").last() as List<*>
        assertTrue(found.toString().contains(mac))
        // The scan list includes a ring flagged as being in phy boot mode.
        assertTrue(found.any { (it as Map<*, *>)["isPhyBootMode"] == true })
        host.bluetooth(false)
        val scans = events("scan").size
        // With Bluetooth off, startScan still returns no error but emits no scan event during the
        // following second.
        assertEquals(null, host.call("startScan")!!.error); host.waitMs(1000)
        assertEquals(scans, events("scan").size)
    }

    @Test fun connectStatusAndDisconnect() {
        ready()
        // An empty deviceId yields DEVICE_NOT_FOUND rather than an argument error.
        assertEquals("DEVICE_NOT_FOUND", host.call("connect", mapOf("deviceId" to ""))!!.error)
        connected()
        assertEquals(true, (host.call("getConnectionStatus")!!.value as Map<*, *>)["isConnected"])
        host.call("setAutoReconnectEnabled", mapOf("enabled" to true))
        // Auto-reconnect being on does not stop an explicit disconnect from ending in the
        // disconnected state.
        host.call("disconnect"); host.waitMs(500)
        assertEquals("disconnected", (events("connection").last() as Map<*, *>)["state"])
    }

    @Test fun connectBoundDeviceThenReset() {
        ready()
        host.call("connectBoundDevice", mapOf("macAddress" to mac)); host.waitMs(2000)
        assertEquals("connected", (events("connection").last() as Map<*, *>)["state"])
        host.call("resetBleSession"); host.waitMs(3000)
        assertTrue(events("log").any { it.toString().startsWith("Reset BLE session completed") })
    }

    @Test fun engineDetachEndsBoundScan() {
        ready()
        host.call("connectBoundDevice", mapOf("macAddress" to "C0:11:22:33:44:99", "timeoutMs" to 1000))
        // Closing the host while the bound-device scan is still within its 1000 ms timeout must
        // end that scan without a reply, so no printed line starts with the call's result marker.
        host.close(); host.waitMs(1500)
        assertTrue(printed.none { it.startsWith("< connectBoundDevice") })
    }

    @Test fun appConnectReadsHistory() {
        connected()
        host.call("appConnectRing"); host.waitMs(2000)
        // The last history_completed payload holds two entries from the connected ring.
        assertEquals(2, (events("history_completed").last() as List<*>).size)
    }

    @Test fun rssiReadAndMonitoring() {
        connected()
        host.call("readRssi"); host.waitMs(500)
        host.call("startRssiMonitoring", mapOf("intervalMs" to 1000)); host.waitMs(2500)
        host.call("stopRssiMonitoring")
        // readRssi plus monitoring every 1000 ms for 2.5 s should give at least two readings of
        // -58.
        assertTrue(events("rssi").count { it == -58 } >= 2)
    }

    @Test fun backgroundTokenHoldsWakeLock() {
        host.call("begin", mapOf("token" to "t1"))
        // A begun token holds a wake lock once the app is in the background. Ending the token
        // releases it, and a new token begun after returning to the foreground takes it again on
        // the next background.
        host.background()
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        host.call("end", mapOf("token" to "t1"))
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld)
        host.foreground()
        host.call("begin", mapOf("token" to "t2"))
        host.background()
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test fun logEvents() {
        host.call("initialize")
        assertEquals("Android SDK initialized", events("log").last())
    }
}

// Simulated ring world behind the ring SDK stand-in: the rings loaded from a ring file.
package ringsim

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Holds the rings parsed from a ring file; load replaces them and calls each hook with the old
 * list. find matches a ring in OTA boot only by bootMac, its MAC with the last byte plus one.
 */
object RingWorld {
    class Ring(o: JSONObject) {
        val name: String = o.optString("name")
        val mac: String = o.optString("mac").uppercase(Locale.US)
        var rssi = o.optInt("rssi", -60)
        var inRange = o.optBoolean("inRange", true)
        var otaBoot = o.optBoolean("otaBoot")
        var battery = o.optInt("battery")
        var charging = o.opt("charging").let { if (it is Boolean) (if (it) 1 else 0) else o.optInt("charging") }
        var steps = o.optInt("steps")
        val hardwareVersion: String = o.optString("hardwareVersion")
        var firmwareVersion: String = o.optString("firmwareVersion")
        val collectionInterval = o.optInt("collectionInterval")
        val protocolVersion = o.optInt("protocolVersion")
        var clock = o.optLong("clock")
        var clockSetAt = SystemClock.elapsedRealtime()
        var timeZone = o.optLong("timeZone")
        val history = list(o.optJSONArray("history"))
        var uploaded = 0
        var bound = false
        val samples: JSONObject = o.optJSONObject("samples") ?: JSONObject()
        val goMoreSleep = list(o.optJSONArray("goMoreSleep"))
        val bootMac: String get() = mac.split(':').let { p ->
            (p.dropLast(1) + "%02X".format((p.last().toInt(16) + 1) and 0xff)).joinToString(":")
        }
        fun now() = clock + SystemClock.elapsedRealtime() - clockSetAt
    }

    val rings = mutableListOf<Ring>()
    var deviceFactory: (mac: String, name: String) -> BluetoothDevice =
        { mac, _ -> BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac) }
    /** Told of every load, with the rings before it. */
    val hooks = mutableListOf<(List<Ring>) -> Unit>()

    fun load(file: File) {
        val o = JSONObject(file.readText())
        val old = rings.toList()
        rings.clear()
        list(o.optJSONArray("rings")).mapTo(rings) { Ring(it) }
        hooks.toList().forEach { it(old) }
    }

    /** The ring advertising at this address: its own MAC, or its boot MAC while in OTA boot. */
    fun find(address: String?): Ring? = rings.firstOrNull {
        if (it.otaBoot) it.bootMac.equals(address, true) else it.mac.equals(address, true)
    }

    private fun list(a: JSONArray?) = MutableList(a?.length() ?: 0) { a!!.getJSONObject(it) }
}

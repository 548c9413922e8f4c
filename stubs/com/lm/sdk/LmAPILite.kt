// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.google.gson.Gson
import com.lm.sdk.BLEService.NOT_CONNECTED
import com.lm.sdk.BLEService.NO_DATA
import com.lm.sdk.BLEService.cmd
import com.lm.sdk.BLEService.later
import com.lm.sdk.lmApiInter.*
import com.lm.sdk.mode.HistoryDataBean
import com.lm.sdk.mode.SystemControlLiteBean
import org.json.JSONArray
import org.json.JSONObject
import ringsim.RingWorld.Ring
import java.util.TimeZone

object LmAPILite {
    private var debug = false
    private var autoHistory: IHistoryListenerLite? = null
    internal var autoPending = false
    private var pressure: IBloodPressureAPPListenerLite? = null
    private val runs = mutableMapOf<String, Int>()

    fun init(app: Application) = DataApi.instance.init(app)
    fun setDebug(on: Boolean) { debug = on }
    fun addWLSCmdListener(context: Context, l: IResponseListenerLite) { BLEService.wls = l }
    fun removeWLSCmdListener(context: Context) { BLEService.wls = null }

    fun APP_BIND(l: IBindConnectRefreshListenerLite) = cmd("APP_BIND") { it.bound = true; l.appBind(bean(it)) }
    fun APP_CONNECT(time: Long, l: IBindConnectRefreshListenerLite) = cmd("APP_CONNECT") { l.appConnect(bean(it)); autoRead() }
    fun APP_REFRESH(time: Long, l: IBindConnectRefreshListenerLite) = cmd("APP_REFRESH") { l.appRefresh(bean(it)); autoRead() }

    /** type 0 reads the level, 1 the charging state; later level changes are pushed to [l]. */
    fun GET_BATTERY(type: Int, l: IBatteryListenerLite) {
        BLEService.batteryListener = l
        cmd("GET_BATTERY") { l.battery(type, if (type == 0) it.battery else it.charging) }
    }

    fun STEP_COUNTING(l: IStepListenerLite) = cmd("STEP_COUNTING") { l.stepCount(it.steps) }
    fun CLEAR_COUNTING(l: IStepListenerLite) = cmd("CLEAR_COUNTING") { it.steps = 0; l.clearStepCount() }
    fun GET_VERSION(firmware: Boolean, l: IVersionListenerLite) = cmd("GET_VERSION") { l.versionResult(it.firmwareVersion, it.hardwareVersion) }

    fun SYNC_TIME(l: ISyncTimeListenerLite) = cmd("SYNC_TIME") {
        it.clock = System.currentTimeMillis()
        it.clockSetAt = SystemClock.elapsedRealtime()
        it.timeZone = TimeZone.getDefault().getOffset(it.clock) / 3_600_000L
        l.syncTime(true, it.clock, it.timeZone)
    }

    fun READ_TIME(l: ISyncTimeListenerLite) = cmd("READ_TIME") { l.syncTime(true, it.now(), it.timeZone) }

    /** Reads the records not read this way before; [l] also gets the reads that follow APP_CONNECT / APP_REFRESH. */
    fun READ_HISTORY_AUTO(l: IHistoryListenerLite) {
        autoHistory = l
        autoRead()
    }

    fun READ_HISTORY(type: Int, from: Long, l: IHistoryListenerLite) =
        cmd("READ_HISTORY", { l.error(NOT_CONNECTED) }) { send(it, it.history.filter { o -> o.optLong("time") >= from }, l) }

    fun CLEAN_HISTORY(l: IHistoryListenerLite) = cmd("CLEAN_HISTORY", { l.error(NOT_CONNECTED) }) {
        if (it.history.isEmpty()) l.noNewDataAvailable() else {
            it.history.clear()
            it.uploaded = 0
            l.clearHistory()
            l.success()
        }
    }

    fun GET_HEART_ROTA(waveform: Int, seconds: Int, l: IHeartListenerLite) =
        cmd("GET_HEART_ROTA", { l.error(NOT_CONNECTED, "Ring not connected") }) { r ->
            stream("heartRate", r, { l.error(NO_DATA, "No heart rate samples") }, { i, n, v ->
                l.progress((i + 1) * 100 / n)
                if (waveform == 1) l.waveformData(i, 1, "${v[0]}", listOf(arrayOf("${v[0]}")))
                if (v[0] > 0) l.rriData(i, 1, "${60_000 / v[0]}")
            }) { v -> l.resultData(v[0], v[1], v[2], v[3]); l.success() }
        }

    fun STOP_HEART(l: IHeartListenerLite) = stop("heartRate") { l.stopHeart() }

    fun GET_HEART_Q2(waveform: Byte, l: IBloodOxygenListenerLite) =
        cmd("GET_HEART_Q2", { l.error(NOT_CONNECTED, "Ring not connected") }) { r ->
            stream("bloodOxygen", r, { l.error(NO_DATA, "No blood oxygen samples") }, { i, n, v ->
                l.progress((i + 1) * 100 / n)
                if (waveform == 1.toByte()) l.waveformData(i, 1, "${v[0]}", listOf(arrayOf("${v[0]}")))
            }) { v -> l.resultData(v[0], v[1], 100); l.success() }
        }

    fun STOP_Q2(l: IBloodOxygenListenerLite) = stop("bloodOxygen") { l.stopQ2() }

    /** Each sample [sys, dia, heartRate?] is a waveform chunk "sys,dia;". */
    fun BLOOD_PRESSURE_APP(seconds: Byte, waveform: Byte, progress: Byte, l: IBloodPressureAPPListenerLite) {
        pressure = l
        cmd("BLOOD_PRESSURE_APP", { l.error(NOT_CONNECTED) }) { r ->
            stream("bloodPressure", r, { l.error(NO_DATA) }, { i, n, v ->
                if (progress == 1.toByte()) l.progress((i + 1) * 100 / n)
                if (waveform == 1.toByte()) l.waveformData(waveform, 1, "${v[0]},${v[1]};")
            }) { v -> l.resultData(v[2], v[0], v[1]); l.success() }
        }
    }

    fun STOP_BLOOD_PRESSURE_APP() = stop("bloodPressure") { pressure?.stop() }

    fun READ_TEMP(l: ITempListenerLite) = cmd("READ_TEMP", { l.error(NOT_CONNECTED) }) { r ->
        stream("temperature", r, { l.error(NO_DATA) }, { i, n, v -> if (i < n - 1) l.testing(v[0]) }) { v -> l.resultData(v[0]) }
    }

    private fun bean(r: Ring) = SystemControlLiteBean(r.firmwareVersion, r.hardwareVersion, r.battery, r.charging, r.steps, r.collectionInterval).apply {
        fun has(k: String) = if ((r.samples.optJSONArray(k)?.length() ?: 0) > 0) 1 else 0
        heartRate = has("heartRate")
        blood = has("bloodOxygen")
        pressure = has("bloodPressure")
        temperature = has("temperature")
    }

    /** One automatic read at a time; [autoPending] is cleared when it ends or the link drops. */
    private fun autoRead() {
        if (autoPending) return
        autoPending = true
        cmd("READ_HISTORY_AUTO", { autoPending = false; autoHistory?.error(NOT_CONNECTED) }) { r ->
            val l = autoHistory ?: return@cmd run { autoPending = false }
            send(r, r.history.drop(r.uploaded), l) { autoPending = false; r.uploaded = r.history.size }
        }
    }

    /** Sends records one by one (mac, totalNumber and indexNumber filled in) after storing them through DataApi. */
    private fun send(r: Ring, records: List<JSONObject>, l: IHistoryListenerLite, done: () -> Unit = {}) {
        if (records.isEmpty()) return l.noNewDataAvailable().also { done() }
        val beans = records.mapIndexed { i, o ->
            val j = JSONObject(o.toString()).put("mac", o.optString("mac", r.mac)).put("totalNumber", records.size).put("indexNumber", i + 1)
            Gson().fromJson(j.toString(), HistoryDataBean::class.java)
        }
        DataApi.instance.insertBatch(beans)
        beans.forEachIndexed { i, b -> later(30L * (i + 1)) { l.progress((i + 1) * 100.0 / beans.size, b) } }
        later(30L * (beans.size + 1)) { done(); l.success() }
    }

    /** Streams the ring's samples of [kind] (numbers or arrays, read as 4 ints), one every 300 ms. */
    private fun stream(kind: String, r: Ring, empty: () -> Unit, each: (Int, Int, IntArray) -> Unit, end: (IntArray) -> Unit) {
        val a: JSONArray = r.samples.optJSONArray(kind) ?: JSONArray()
        val n = a.length()
        if (n == 0) return empty()
        val run = (runs[kind] ?: 0) + 1
        runs[kind] = run
        for (i in 0 until n) later(300L * (i + 1)) {
            if (runs[kind] != run) return@later
            val v = a.optJSONArray(i)?.let { x -> IntArray(4) { x.optInt(it) } } ?: intArrayOf(a.optInt(i), 0, 0, 0)
            each(i, n, v)
            if (i == n - 1) end(v)
        }
    }

    private fun stop(kind: String, stopped: () -> Unit) {
        runs[kind] = (runs[kind] ?: 0) + 1
        later { stopped() }
    }
}

// Stands in for the ring vendor's SDK (written from its callers in this repo); cloud calls go through ServerAPIClient.
package com.lm.sdk

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lm.sdk.inter.ICreateToken
import com.lm.sdk.inter.IWebBloodPressureAndSugarResult
import com.lm.sdk.inter.IWebFirmwareListResult
import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.http.ServerAPIClient
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.mode.BleDeviceInfo
import com.lm.sdk.mode.Firmware
import com.lm.sdk.utils.GoMoreUtils
import retrofit2.Call
import java.io.IOException

object LogicalApi {
    fun setToken(token: String) = PreferencesUtils.putString(Constant.TOKEN, token)

    /** Reads the ring's manufacturer data (AD type 0xFF: charging, bound, protocol); null for other devices. */
    fun getBleDeviceInfoWhenBleScan(device: BluetoothDevice, rssi: Int, record: ByteArray?, flag: Boolean): BleDeviceInfo? {
        val b = record ?: return null
        var i = 0
        while (i + 1 < b.size) {
            val len = b[i].toInt() and 0xff
            if (len == 0) break
            if (b[i + 1] == (-1).toByte() && len >= 4 && i + 4 < b.size) return BleDeviceInfo(device, rssi, b[i + 2].toInt(), b[i + 3].toInt(), b[i + 4].toInt())
            i += len + 1
        }
        return null
    }

    fun createToken(apiKey: String, userIdentifier: String, l: ICreateToken) = cloud({ l.error(it) }) {
        val token = data(ServerAPIClient.getApi().createToken(apiKey, userIdentifier)).asJsonObject.get("token").asString
        PreferencesUtils.putString(Constant.TOKEN, token)
        return@cloud { l.getTokenSuccess() }
    }

    /** A licence check this stand-in cannot pass: it always refuses. */
    fun goMoreAuthorizationKey(mac: String, key: String, l: GoMoreUtils.IGomoreListener) {
        Handler(Looper.getMainLooper()).post { l.unauthorization() }
    }

    fun firmwareList(category: String, l: IWebFirmwareListResult) = cloud({ l.serviceError(it) }) {
        val list = firmware(category)
        return@cloud { l.firmwareListResult(list) }
    }

    fun getBloodPressureOrSugar(mac: String, waveData: String, testType: String, l: IWebBloodPressureAndSugarResult) = cloud({ l.serviceError(it) }) {
        val d = data(ServerAPIClient.getApi().bloodPressureOrSugar(mac, waveData, testType)).asJsonObject
        val sugar = d.get("bloodSugar")?.asString
        val sys = d.get("systolic")?.asString
        val dia = d.get("diastolic")?.asString
        return@cloud { if (d.has("bloodSugar")) l.bloodSugarResult(sugar) else l.bloodPressureResult(dia, sys) }
    }

    internal fun firmware(category: String): List<Firmware> =
        data(ServerAPIClient.getApi().firmwareList(category)).asJsonArray.map { Gson().fromJson(it, Firmware::class.java) }

    /** Runs [job] off the main thread; its answer (or [fail] with the error) is posted to the main looper. */
    internal fun cloud(fail: (String?) -> Unit, job: () -> (() -> Unit)) = Thread {
        val answer = try { job() } catch (e: Exception) { { fail(e.message ?: e.javaClass.simpleName) } }
        Handler(Looper.getMainLooper()).post(answer)
    }.start()

    private fun data(call: Call<JsonObject>): JsonElement {
        val res = call.execute()
        val body = res.body() ?: throw IOException("HTTP ${res.code()}")
        if (body.get("code")?.asInt != 200) throw IOException(body.get("msg")?.asString ?: "Service error")
        return body.get("data")
    }
}

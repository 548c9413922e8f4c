// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk

import android.app.Activity
import android.bluetooth.BluetoothDevice
import com.lm.sdk.BLEService.later
import com.lm.sdk.inter.ICheckOtaVersion
import com.lm.sdk.inter.LmOTACallback
import com.lm.sdk.inter.LmOtaProgressListener
import com.lm.sdk.inter.VersionCallback
import com.lm.sdk.library.http.ServerAPIClient
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.mode.VersionBean
import com.lm.sdk.utils.BLEUtils
import ringsim.RingWorld
import java.io.File
import java.io.IOException

/**
 * Fakes firmware checks and OTA flashing. checkCurrentVersionNeedUpdate takes the newest image
 * listed for the ring's hardware version above the current one, comparing dot segments as numbers
 * with missing ones as 0, and downloads it; save stores each download's path, which
 * otaUpdateWithVersion flashes, while startUpdate flashes the setUpdateFile path. flash only
 * reports progress per 2048-byte chunk, the k-th after 40·k ms via later, with isUpgrade true
 * until the last.
 */
object OtaApi {
    private const val FILE_KEY = "DOWN_VERSION_FILE"
    private const val CHUNK = 2048
    private var updateFile: String? = null

    fun isUpgrade() = BLEUtils.upgrading

    /** Newest image of the ring's hardware category (version from its file name); downloads it when newer. */
    fun checkCurrentVersionNeedUpdate(current: String, activity: Activity, l: ICheckOtaVersion) {
        val category = BLEService.ring()?.hardwareVersion.orEmpty()
        val dir = activity.filesDir
        LogicalApi.cloud({ l.checkVersionResult(false, "") }) {
            val best = LogicalApi.firmware(category).mapNotNull { f -> version(f.fileName)?.let { it to f } }
                .filter { newer(it.first, current) }
                .reduceOrNull { a, b -> if (newer(b.first, a.first)) b else a }
                ?: return@cloud { l.checkVersionResult(false, "") }
            save(best.second.fileUrl.orEmpty(), File(dir, best.second.fileName.orEmpty()))
            return@cloud { l.checkVersionResult(true, best.first) }
        }
    }

    fun downloadFile(bean: VersionBean, l: VersionCallback, activity: Activity) {
        val dir = activity.filesDir
        LogicalApi.cloud({ l.error() }) {
            save(bean.download, File(dir, bean.fileName))
            return@cloud { l.success(bean.version, null) }
        }
    }

    /** Sends the downloaded image to the connected ring; afterwards the ring runs [target]. */
    fun otaUpdateWithVersion(target: String, device: BluetoothDevice, rssi: Int, activity: Activity, l: LmOtaProgressListener) {
        val r = BLEService.ring()
        val file = File(PreferencesUtils.getString(FILE_KEY, "").orEmpty())
        when {
            r == null || !r.mac.equals(device.address, true) -> later { l.error("Ring not connected") }
            r.firmwareVersion == target -> later { l.isLatestVersion() }
            file.length() == 0L -> later { l.error("Firmware file missing") }
            else -> flash(file.length(), { _, p -> l.onProgress(p) }) { r.firmwareVersion = target; l.onComplete() }
        }
    }

    fun setUpdateFile(path: String) { updateFile = path }

    /** Phy recovery of a ring in OTA boot over its GATT link (state 2); the ring then leaves boot and restarts. */
    fun startUpdate(device: BluetoothDevice, rssi: Int, l: LmOTACallback) {
        val r = RingWorld.find(device.address)
        val file = File(updateFile.orEmpty())
        if (r == null || !r.otaBoot || BLEService.getConnectState() != 2 || file.length() == 0L ||
            !device.address.equals(BLEService.getmBluetoothDevice()?.address, true)) return later { BLEService.fail() }
        flash(file.length(), l::onProgress) {
            r.otaBoot = false
            version(file.name)?.let { r.firmwareVersion = it }
            BLEService.drop()
            l.onComplete()
        }
    }

    private fun flash(len: Long, progress: (Int, Int) -> Unit, done: () -> Unit) {
        BLEUtils.upgrading = true
        val chunks = ((len + CHUNK - 1) / CHUNK).toInt()
        for (k in 1..chunks) later(40L * k) {
            val sent = minOf(k.toLong() * CHUNK, len)
            progress(sent.toInt(), (sent * 100 / len).toInt())
            if (k == chunks) { BLEUtils.upgrading = false; done() }
        }
    }

    private fun save(url: String, file: File) {
        val res = ServerAPIClient.getApi().download(url).execute()
        val body = res.body() ?: throw IOException("HTTP ${res.code()}")
        file.parentFile?.mkdirs()
        body.byteStream().use { i -> file.outputStream().use { i.copyTo(it) } }
        PreferencesUtils.putString(FILE_KEY, file.absolutePath)
    }

    private fun version(name: String?) = Regex("\\d+(\\.\\d+)+").find(name.orEmpty())?.value

    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c > 0
        }
        return false
    }
}

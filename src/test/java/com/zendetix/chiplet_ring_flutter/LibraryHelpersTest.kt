/*
 * Exercises three plugin helpers directly, without the method channel. LocalSdkHistoryExport
 * writes a JSON-lines file from the history database, HistoryDiagnosticFrame formats hex frames
 * and missing sequence numbers, and CollectionPeriodListener forwards to two callbacks. The export
 * answers through a MethodChannel.Result, so the export helper polls until an answer lands.
 */
package com.zendetix.chiplet_ring_flutter

import android.os.Looper
import com.lm.sdk.DataApi
import com.lm.sdk.mode.HistoryDataBean
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The plugin's helpers that nothing in the plugin calls: history export, diagnostic frames, collection period. */
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fixed output path under the app's files directory; the failure cases depend on whether this
     * file already exists when each export starts.
     */
    private val out = File(app.applicationInfo.dataDir, "files/sdk_history_data.jsonl")

    private fun export(path: String, maximumBytes: Long = 100_000): Pair<String, String?> {
        var answer: Pair<String, String?>? = null
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "ok" to null }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode to errorMessage }
            override fun notImplemented() {}
        }
        LocalSdkHistoryExport.export(app, MethodCall("export", mapOf("path" to path, "deviceMac" to "a",
            "startTime" to 100, "endTime" to 200, "maximumBytes" to maximumBytes)), result)
        // Idling the main looper on each turn lets a result posted there run. The loop never ends
        // if no result arrives.
        while (answer == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return answer!!
    }

    @Test fun exportWritesWindowRowsBlobAsBase64AndCleansUpOnFailure() {
        out.parentFile!!.mkdirs()
        DataApi.instance.init(app)
        DataApi.instance.insertBatch(listOf(100L, 199L, 200L).map { t ->
            HistoryDataBean().apply { mac = "A"; time = t; rrBytes = byteArrayOf(1, 2, 3); rrBytesString = "010203" }
        })
        // A path that climbs out of the files directory through .. is rejected with the export
        // error code.
        assertEquals("SDK_HISTORY_EXPORT_FAILED", export("${out.parent}/../../x/sdk_history_data.jsonl").first)
        assertEquals("ok", export(out.path).first)
        val lines = out.readLines().map(::JSONObject)
        val rows = lines.filter { it.getString("kind") == "row" }.map { it.getJSONObject("data") }
        // The window from 100 to 200 keeps 100 and 199 but not 200, so the export's end bound is
        // exclusive, unlike the DataApi queries.
        assertEquals(listOf(100L, 199L), rows.map { it.getLong("TIME") })
        // Blob columns become an object holding base64, so bytes 1, 2 and 3 encode to AQID, while
        // the hex text column stays as stored.
        assertEquals("AQID", rows[0].getJSONObject("RR_BYTES").getString("\$blobBase64"))
        assertEquals("010203", rows[0].getString("RR_BYTES_STRING"))
        // One table line is written per exported table; the first reports the two window rows and
        // the second reports none.
        assertEquals(listOf(2, 0), lines.filter { it.getString("kind") == "table" }.map { it.getInt("rowCount") })
        // Exporting again onto the file just written fails, so an existing file is not
        // overwritten.
        assertEquals("SDK_HISTORY_EXPORT_FAILED", export(out.path).first)
        out.delete()
        // A 300-byte cap is too small for these rows, so the export fails and removes its partial
        // file, as the next assertion checks.
        assertEquals("SDK_HISTORY_EXPORT_FAILED", export(out.path, 300).first)
        assertFalse(out.exists())
    }

    @Test fun diagnosticFrames() {
        assertEquals("命令=36；子命令=01；字节数=16；帧内总数=2；帧内序号=1；记录时间秒=1766566800；报文=00003601020000000100000090AB4B69",
            HistoryDiagnosticFrame.describe("00003601020000000100000090ab4b69"))
        assertEquals("命令=36；子命令=02；字节数=4；报文=00003602", HistoryDiagnosticFrame.describe("00003602"))
        assertNull(HistoryDiagnosticFrame.describe("00003605"))
        assertNull(HistoryDiagnosticFrame.describe("0000370100"))
        assertNull(HistoryDiagnosticFrame.describe("000036zz"))
        // Sequence numbers 1 to 5 minus the received 1 and 3 leave 2, 4 and 5 missing. A declared
        // total of 0 gives the not-obtained message instead.
        assertEquals("缺失数量=3；缺失序号前100=[2, 4, 5]", HistoryDiagnosticFrame.missing(5, setOf(1, 3)))
        assertEquals("声明总数未取得", HistoryDiagnosticFrame.missing(0, emptySet()))
    }

    @Test fun collectionPeriodGoesToItsCallbacks() {
        val seen = mutableListOf<Any>()
        val listener = CollectionPeriodListener({ seen += it }, { seen += it })
        // Only setCollection and getCollection reach the callbacks; setSerialNum and reset add
        // nothing to seen.
        listener.setCollection(true); listener.getCollection(300); listener.setSerialNum(true); listener.reset()
        assertEquals(listOf<Any>(true, 300), seen)
    }
}

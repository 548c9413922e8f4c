/*
 * Exports the rows of two history tables in the app's local SQLite database, for one device and a
 * time window, into a JSON Lines file in reply to a Flutter method call. export starts a worker
 * thread. runExport checks the arguments and opens the database read-only. It writes one source
 * header line, one line per matching row, then one summary line per table. The reply is posted
 * back on the main looper, and once the target path passes validation, any failure deletes the
 * output file.
 */
package com.zendetix.chiplet_ring_flutter

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.util.Base64
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.LinkedHashMap
import org.json.JSONObject

object LocalSdkHistoryExport {
    fun export(
        context: Context,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Replies are posted through this handler so the Flutter result is answered on the main
        // looper rather than on the worker thread.
        val mainHandler = Handler(Looper.getMainLooper())
        // The query and file writes run off the main thread, and each call gets its own thread.
        Thread {
            runExport(call, context, mainHandler, result)
        }.start()
    }

    private fun runExport(
        call: MethodCall,
        context: Context,
        mainHandler: Handler,
        result: MethodChannel.Result,
    ) {
        var output: File? = null
        try {
            // A missing argument makes requireNotNull throw, and the catch turns that into an
            // error reply. Output is still null at that point, so nothing is deleted.
            val path = requireNotNull(call.argument<String>("path"))
            val deviceMac = requireNotNull(call.argument<String>("deviceMac")).trim()
            // The window is half-open: start 100 and end 200 select TIME values from 100 through
            // 199.
            val startTimeEpochSeconds = requireNotNull(call.argument<Number>("startTime")).toLong()
            val endTimeEpochSeconds = requireNotNull(call.argument<Number>("endTime")).toLong()
            val maximumBytes = requireNotNull(call.argument<Number>("maximumBytes")).toLong()
            require(deviceMac.isNotEmpty())
            require(endTimeEpochSeconds > startTimeEpochSeconds)
            require(maximumBytes > 0L)
            // The canonical form resolves ".." and symlinks before the prefix check, so a path
            // like dataDir/../x fails it. The trailing separator stops a sibling directory whose
            // name merely begins with the data directory's name from matching.
            val outputFile = File(path).canonicalFile
            require(
                outputFile.path.startsWith(
                    File(context.applicationInfo.dataDir).canonicalPath + File.separator,
                ),
            )
            require(outputFile.name == "sdk_history_data.jsonl")
            // Refusing an existing file means the delete on failure can only remove a file this
            // export created.
            require(!outputFile.exists())
            check(outputFile.parentFile?.isDirectory == true)
            // Only files created by this export are removed on failure.
            output = outputFile

            val databaseFile = context.getDatabasePath("demo.db")
            check(databaseFile.isFile) { "SDK demo.db 不存在" }
            val database = SQLiteDatabase.openDatabase(
                databaseFile.path,
                null,
                SQLiteDatabase.OPEN_READONLY,
            )
            database.use { localDatabase ->
                var written = 0L
                outputFile.outputStream().buffered().use { stream ->
                    fun write(json: JSONObject) {
                        // Size is counted in UTF-8 bytes, including the newline.
                        val line = (json.toString() + "\n").toByteArray(Charsets.UTF_8)
                        written += line.size
                        // The check runs before the line is written, so the export aborts instead
                        // of truncating. For example, with a cap of 1000 and 990 bytes written, a
                        // 20-byte line reaches 1010 and throws.
                        check(written <= maximumBytes) { "SDK历史数据超过容量上限，未裁剪" }
                        stream.write(line)
                    }

                    val sdkHistoryTables = listOf(
                        "HISTORY_DATA_BEAN",
                        "HISTORY_DATA_ERROR_BEAN",
                    )
                    // Each SELECT puts the literal table name in column 0, so rows from the single
                    // UNION ALL query can be attributed to their table.
                    val sql = sdkHistoryTables.joinToString(" UNION ALL ") { table ->
                        "SELECT '$table' AS __sdk_table, * FROM $table WHERE MAC = ? COLLATE NOCASE AND TIME >= ? AND TIME < ?"
                    }
                    val arguments = arrayListOf<String>()
                    // Three bind values are added per table, in placeholder order, so two tables
                    // give six arguments.
                    sdkHistoryTables.forEach {
                        arguments += listOf(
                            deviceMac,
                            startTimeEpochSeconds.toString(),
                            endTimeEpochSeconds.toString(),
                        )
                    }
                    // Counts start at zero in list order, so a table with no matching rows still
                    // gets a summary line.
                    val counts = sdkHistoryTables.associateWithTo(LinkedHashMap()) { 0 }
                    localDatabase.rawQuery(sql, arguments.toTypedArray()).use { cursor ->
                        write(
                            JSONObject(
                                mapOf(
                                    "kind" to "source",
                                    "platform" to "android",
                                    "source" to "demo.db",
                                    "representation" to "sqlite_rows",
                                    "deviceMac" to deviceMac,
                                    "identityScope" to "device_cache_not_user_scoped",
                                    "windowStartEpochSeconds" to startTimeEpochSeconds,
                                    "windowEndEpochSeconds" to endTimeEpochSeconds,
                                    "pointWindow" to "[start,trigger)",
                                    "snapshotTime" to System.currentTimeMillis(),
                                    "encoding" to "BLOB as {\$blobBase64:base64}; TEXT unchanged",
                                ),
                            ),
                        )
                        while (cursor.moveToNext()) {
                            val table = cursor.getString(0)
                            val dataJson = JSONObject()
                            // Starting at 1 skips the table-name tag column.
                            for (column in 1 until cursor.columnCount) {
                                dataJson.put(
                                    cursor.getColumnName(column),
                                    when (cursor.getType(column)) {
                                        Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(column)
                                        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(column)
                                        // Base64 without line wrapping keeps each record on a
                                        // single JSON line.
                                        Cursor.FIELD_TYPE_BLOB -> JSONObject().put(
                                            "\$blobBase64",
                                            Base64.encodeToString(cursor.getBlob(column), Base64.NO_WRAP),
                                        )
                                        else -> cursor.getString(column)
                                    },
                                )
                            }
                            write(
                                JSONObject()
                                    .put("kind", "row")
                                    .put("table", table)
                                    .put("data", dataJson),
                            )
                            // The tag always comes from sdkHistoryTables, so getValue finds the
                            // key.
                            counts[table] = counts.getValue(table) + 1
                        }
                    }
                    // Summary lines follow all row lines, in the same table order.
                    sdkHistoryTables.forEach { table ->
                        write(
                            JSONObject(
                                mapOf(
                                    "kind" to "table",
                                    "table" to table,
                                    "rowCount" to counts.getValue(table),
                                    "status" to "ok",
                                ),
                            ),
                        )
                    }
                }
            }
            // This is reached only after both use blocks have closed, so the stream is flushed and
            // the database closed before success is reported.
            mainHandler.post { sendSuccess(result) }
        } catch (error: Exception) {
            // Output is null if validation failed, so a pre-existing file is never removed.
            output?.delete()
            mainHandler.post { sendError(result, error) }
        }
    }

    private fun sendSuccess(result: MethodChannel.Result) {
        result.success(null)
    }

    private fun sendError(result: MethodChannel.Result, error: Exception) {
        // The exception message is passed through and may be null.
        result.error("SDK_HISTORY_EXPORT_FAILED", error.message, null)
    }
}

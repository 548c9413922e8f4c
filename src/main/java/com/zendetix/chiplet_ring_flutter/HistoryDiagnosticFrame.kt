/*
 * Builds readable diagnostic text from history frames given as hex strings. It also summarises
 * which numbered records of a declared total were not received. describe returns null for any
 * frame it does not format. For subcommands 0 and 1 it also decodes three 4-byte little-endian
 * fields.
 */
package com.zendetix.chiplet_ring_flutter

object HistoryDiagnosticFrame {
    fun describe(hex: String): String? {
        // A frame must have at least four whole bytes written only in hex digits; for example,
        // "0036" is too short.
        if (hex.length < 8 || hex.length % 2 != 0 || !hex.all { it.digitToIntOrNull(16) != null }) return null
        if (!hex.startsWith("00") || hex.substring(4, 6) != "36") return null
        val subcommand = hex.substring(6, 8).toInt(16)
        // Frames with subcommand 5 get no description at all.
        if (subcommand == 5) return null
        var diagnostic = ""
        if (subcommand == 0 || subcommand == 1) {
            // Reads four bytes starting at the given byte offset as a little-endian value.
            fun little(offset: Int): Long? {
                // A frame too short for the field yields null, which shows as "null" in the text.
                if (hex.length < (offset + 4) * 2) return null
                return (0 until 4).fold(0L) { value, index ->
                    val byteOffset = offset + index
                    value or
                        (hex.substring(byteOffset * 2, byteOffset * 2 + 2).toLong(16) shl (index * 8))
                }
            }
            diagnostic = "；帧内总数=${little(4)}" +
                "；帧内序号=${little(8)}；记录时间秒=${little(12)}"
        }
        return "命令=36；子命令=${hex.substring(6, 8).uppercase()}；" +
            "字节数=${hex.length / 2}$diagnostic；报文=${hex.uppercase()}"
    }

    fun missing(total: Int, received: Set<Int>): String {
        if (total <= 0) return "声明总数未取得"
        // Lists at most the first 100 missing numbers in 1..total; for example, total 5 with
        // received {1, 3} gives [2, 4, 5].
        val first = (1..total).filterNot(received::contains).take(100)
        return "缺失数量=${total - received.size}；缺失序号前100=$first"
    }
}

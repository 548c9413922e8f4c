// Stand-in for the ring SDK maker's cloud: a JDK HTTP server on 127.0.0.1 that answers the ServerApi
// calls, computing each answer from the request and the ring file's "firmware" list.
package cloudsim

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lm.sdk.library.http.ServerAPIClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import kotlin.math.roundToInt

class LocalCloudServer private constructor(private val firmware: List<JsonObject>) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/token/create") { ex ->
            answer(ex) { p ->
                val key = p["apiKey"].orEmpty()
                val user = p["userIdentifier"].orEmpty()
                require(key.isNotBlank() && user.isNotBlank()) { "apiKey and userIdentifier are required" }
                val hash = MessageDigest.getInstance("SHA-256").digest("$key:$user".toByteArray())
                JsonObject().apply { addProperty("token", hash.joinToString("") { "%02x".format(it) }) }
            }
        }
        server.createContext("/api/firmware/list") { ex ->
            answer(ex) { p ->
                val category = p["category"].orEmpty()
                require(category.isNotBlank()) { "category is required" }
                JsonArray().apply {
                    firmware.filter { it["category"]?.asString == category }.forEach { f ->
                        val name = f["fileName"].asString
                        add(JsonObject().apply {
                            addProperty("fileName", name)
                            addProperty("filePath", "firmware/$name")
                            addProperty("fileUrl", baseUrl + "firmware/" + name)
                        })
                    }
                }
            }
        }
        server.createContext("/api/health/bloodPressureOrSugar") { ex ->
            answer(ex) { p ->
                val testType = p["testType"].orEmpty()
                val values = Regex("-?\\d+(\\.\\d+)?").findAll(p["waveData"].orEmpty()).map { it.value.toDouble() }.toList()
                require(p["mac"].orEmpty().isNotBlank() && testType.isNotBlank() && values.isNotEmpty()) {
                    "mac, testType and a numeric waveData are required"
                }
                // The waveform is read as a trace in mmHg (systolic = peak, diastolic = trough) or mg/dL (sugar mmol/L = mean / 18).
                JsonObject().apply {
                    if (Regex("(?i)sugar|glucose|^2$").containsMatchIn(testType)) {
                        addProperty("bloodSugar", (values.average() / 18 * 10).roundToInt() / 10.0)
                    } else {
                        addProperty("systolic", values.max().roundToInt())
                        addProperty("diastolic", values.min().roundToInt())
                    }
                }
            }
        }
        server.createContext("/firmware/") { ex ->
            val name = ex.requestURI.path.removePrefix("/firmware/")
            val entry = firmware.firstOrNull { it["fileName"]?.asString == name }
            if (entry == null) {
                send(ex, 404, "no firmware $name".toByteArray(), "text/plain")
            } else {
                val seed = name.hashCode()
                send(ex, 200, ByteArray(entry["size"].asInt) { (seed + it * 31).toByte() }, "application/octet-stream")
            }
        }
    }

    fun stop() = server.stop(0)

    /** Query and form fields in, `{"code","msg","data"}` out; a refused request is code 400 with the reason. */
    private fun answer(ex: HttpExchange, compute: (Map<String, String>) -> JsonElement) {
        val params = (listOfNotNull(ex.requestURI.rawQuery) + String(ex.requestBody.readBytes()))
            .flatMap { it.split('&') }.filter { '=' in it }
            .associate { f -> f.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
        val reply = JsonObject()
        try {
            reply.add("data", compute(params))
            reply.addProperty("code", 200)
            reply.addProperty("msg", "ok")
        } catch (e: IllegalArgumentException) {
            reply.addProperty("code", 400)
            reply.addProperty("msg", e.message)
        }
        send(ex, 200, reply.toString().toByteArray(), "application/json")
    }

    private fun send(ex: HttpExchange, status: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    companion object {
        @JvmStatic
        fun start(ringFile: File): LocalCloudServer {
            val list = JsonParser.parseString(ringFile.readText()).asJsonObject.getAsJsonArray("firmware")
            val cloud = LocalCloudServer(list?.map { it.asJsonObject }.orEmpty())
            cloud.server.start()
            System.setProperty("chiplet.cloud.baseUrl", cloud.baseUrl)
            ServerAPIClient.SERVER_URL = cloud.baseUrl
            return cloud
        }
    }
}

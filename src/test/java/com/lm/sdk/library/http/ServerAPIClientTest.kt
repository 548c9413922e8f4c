/*
 * Runs ServerAPIClient against a LocalCloudServer loaded with a JSON file that lists no rings and
 * no firmware. One test checks the shared api and the headers, cookies and host check of the
 * shared OkHttp client. The other drives the client's retry through an interceptor that fails on
 * cue. Builders made from getOkHttpClient keep its interceptors, so the interceptors added here
 * see what the shared client does.
 */
package com.lm.sdk.library.http

import cloudsim.LocalCloudServer
import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.utils.TimeUtils
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.IOException

class ServerAPIClientTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var cloud: LocalCloudServer

    @Before
    fun start() {
        cloud = LocalCloudServer.start(tmp.newFile().apply { writeText("""{"rings":[],"firmware":[]}""") })
    }

    @After
    fun stop() = cloud.stop()

    @Test
    fun apiReachesLocalCloudWithTokenTimeZoneAndCookies() {
        PreferencesUtils.putString(Constant.TOKEN, "t-42")
        val body = ServerAPIClient.getApi().createToken("key", "user").execute().body()!!
        assertEquals(200, body["code"].asInt)

        val sent = ArrayList<Request>()
        // Records each request as sent and adds a Set-Cookie header numbered by request count, so
        // the first response sets sid=1, which the client's cookie handling must replay on the
        // second request.
        val client = ServerAPIClient.getOkHttpClient().newBuilder().addNetworkInterceptor { chain ->
            sent += chain.request()
            chain.proceed(chain.request()).newBuilder().header("Set-Cookie", "sid=${sent.size}").build()
        }.build()
        repeat(2) { client.newCall(Request.Builder().url(cloud.baseUrl + "api/firmware/list?category=a").build()).execute().close() }
        assertEquals("t-42", sent[0].header("token"))
        assertEquals("Bearer t-42", sent[0].header("Authorization"))
        // The timeZone header carries the hour offset from TimeUtils truncated to an integer, so
        // an offset of 5.5 hours is sent as 5.
        assertEquals("${TimeUtils.getTimeZone().toInt()}", sent[0].header("timeZone"))
        assertEquals("sid=1", sent[1].header("Cookie"))
        // The client's hostname verifier accepts a made-up host even with a null session.
        assertTrue(client.hostnameVerifier().verify("any.host", null))
    }

    /** The client's retry: an I/O error and a 5xx are retried 1 s apart; after three retries the 5xx is returned. */
    @Test
    fun clientRetriesFailuresThreeTimes() {
        val failures = ArrayDeque(listOf("io", "503"))
        var calls = 0
        val client = ServerAPIClient.getOkHttpClient().newBuilder().addInterceptor { chain ->
            calls++
            when (failures.removeFirstOrNull()) {
                null -> chain.proceed(chain.request())
                "io" -> throw IOException("down")
                else -> Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).message("").code(503)
                    .body(ResponseBody.create(null, "")).build()
            }
        }.build()
        fun call() = client.newCall(Request.Builder().url(cloud.baseUrl + "api/firmware/list?category=a").build()).execute()
        assertEquals(200, call().use { it.code() })
        assertEquals(3, calls)
        // Five queued 503s outlast the retry limit: the first attempt and three retries use four
        // of them, taking calls from 3 to 7, and the fifth stays queued.
        failures += List(5) { "503" }
        assertEquals(503, call().use { it.code() })
        assertEquals(7, calls)
    }
}

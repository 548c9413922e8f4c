package com.lm.sdk.library.http

import cloudsim.LocalCloudServer
import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.utils.TimeUtils
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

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
        assertEquals(64, body["data"].asJsonObject["token"].asString.length)

        val sent = ArrayList<Request>()
        val client = ServerAPIClient.getOkHttpClient().newBuilder().addNetworkInterceptor { chain ->
            sent += chain.request()
            chain.proceed(chain.request()).newBuilder().header("Set-Cookie", "sid=${sent.size}").build()
        }.build()
        repeat(2) { client.newCall(Request.Builder().url(cloud.baseUrl + "api/firmware/list?category=a").build()).execute().close() }
        assertEquals("t-42", sent[0].header("token"))
        assertEquals("Bearer t-42", sent[0].header("Authorization"))
        assertEquals("${TimeUtils.getTimeZone().toInt()}", sent[0].header("timeZone"))
        assertEquals("sid=1", sent[1].header("Cookie"))
        assertTrue(client.hostnameVerifier().verify("any.host", null))
    }
}

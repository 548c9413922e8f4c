package com.lm.sdk.library.http

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class SmartRetryInterceptorTest {
    private var calls = 0
    private var failures = 0
    private val client = OkHttpClient.Builder().addInterceptor(SmartRetryInterceptor(2, 10L)).addInterceptor { chain ->
        calls++
        if (calls <= failures && calls % 2 == 1) throw IOException("down")
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).message("")
            .code(if (calls <= failures) 503 else 200).body(ResponseBody.create(null, "try $calls")).build()
    }.build()
    private fun call() = client.newCall(Request.Builder().url("http://127.0.0.1:9/").build()).execute()

    @Test
    fun retriesIoErrorsAndServerErrorsUntilSuccess() {
        failures = 2
        assertEquals("try 3", call().body()!!.string())
    }

    @Test
    fun givesUpAfterMaxRetries() {
        failures = 3
        assertThrows(IOException::class.java) { call() }
        assertEquals(3, calls)
    }
}

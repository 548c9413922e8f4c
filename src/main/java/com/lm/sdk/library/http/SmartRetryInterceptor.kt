package com.lm.sdk.library.http

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/** Retries a request that fails (I/O error or HTTP 5xx) up to [maxRetries] times, [delayMs] apart. */
class SmartRetryInterceptor(private val maxRetries: Int, private val delayMs: Long) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                val response = chain.proceed(chain.request())
                if (response.code() < 500 || attempt >= maxRetries) return response
                response.close()
            } catch (e: IOException) {
                if (attempt >= maxRetries) throw e
            }
            attempt++
            Thread.sleep(delayMs)
        }
    }
}

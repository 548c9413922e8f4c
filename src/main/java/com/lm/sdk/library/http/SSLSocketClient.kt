/*
 * Builds TLS settings for an HTTP client: getSSLSocketFactory makes a fresh TLS SSLContext on each
 * call, initialised with the one trustAll manager, whose check methods return without throwing and
 * which lists no accepted issuers, while hostnameVerifier returns true for every host and session.
 */
package com.lm.sdk.library.http

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** SSL settings that accept any certificate and host, as the SDK's client does. */
object SSLSocketClient {
    private val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
        return context.socketFactory
    }

    @JvmField
    val hostnameVerifier = HostnameVerifier { _, _ -> true }
}

/*
 * Builds one OkHttp client for the SDK's HTTP calls, keeps it, and wraps it in a Retrofit service.
 * getApi calls getOkHttpClient, which hands back the kept client if there is one. Otherwise it
 * builds a client with an in-memory cookie store, 30-second timeouts, a retry interceptor, a
 * header interceptor and an interceptor that adds the stored token, client type and time zone to
 * each request. The client is built once, but SERVER_URL is read again on every getApi call.
 */
package com.lm.sdk.library.http

import android.annotation.SuppressLint
import com.lm.sdk.library.AppConfig
import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.utils.Logger
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.utils.TimeUtils
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object ServerAPIClient {

    @JvmField
    var SERVER_URL = AppConfig.getBaseUrl()
    //创建自己的服务接口
    internal var api: ServerApi? = null

    /**
     * Null until the first getOkHttpClient call; from then on every caller gets this same
     * instance.
     */
    private var okHttpClient: OkHttpClient? = null

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient {
        // Reusing the built client means all requests share one connection pool and one cookie
        // store.
        if (okHttpClient != null) {
            return okHttpClient!!
        }
        val sslSocketFactory = SSLSocketClient.getSSLSocketFactory()
        val trustManager = object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
            }

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return arrayOf()
            }
        }
        val   builder = OkHttpClient.Builder()
        initTrustAllSslContext()
        try {
            // 创建SSLContext
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            sslContext.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            throw AssertionError(e)
        } catch (e: KeyManagementException) {
            throw AssertionError(e)
        } catch (e: KeyStoreException) {
            throw AssertionError(e)
        }
        // The kept client holds this single pool, so every service made by getApi can reuse its
        // connections.
        val connectionPool = ConnectionPool()
        // Interceptors run in the order they are added: SmartRetryInterceptor(3, 1000L) first,
        // then the header interceptor, then the auth interceptor below, which sits downstream of
        // the retry step.
        builder.cookieJar(CookieJarImpl(MemoryCookieStore()))
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(SmartRetryInterceptor(3,1000L))
            .connectionPool(connectionPool)
            // 添加HeaderInterceptor来设置请求头
            .addInterceptor(InterceptorUtil.HeaderInterceptor())
            .sslSocketFactory(sslSocketFactory, trustManager).hostnameVerifier(
                SSLSocketClient.hostnameVerifier
            )
            .cookieJar(CookieJarImpl(MemoryCookieStore()))
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            //认证的拦截器
            .addInterceptor(object : Interceptor {
                // Runs once per request, so the token is read from preferences each time and a
                // token saved after the client was built is still sent. With no token stored, the
                // empty default gives "Bearer " and an empty access_token.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder: Request.Builder = chain.request().newBuilder()
                    // header() replaces any header of the same name instead of adding a second
                    // one.
                    builder.header(
                        "Authorization",
                        "Bearer " + PreferencesUtils.getString(Constant.TOKEN, "")
                    )
                    builder.header("clientType", "Android")
                    builder.header("access_token", PreferencesUtils.getString(Constant.TOKEN, ""))
                    // toInt() turns the time zone into an integer string before it is sent.
                    builder.header("timeZone", "" + TimeUtils.getTimeZone().toInt())
                    return chain.proceed(builder.build())
                }
            })

        // Stored before returning so that later calls take the reuse path above.
        okHttpClient = builder.build()
        return okHttpClient!!
    }

    private var sslContext: SSLContext? = null
    @JvmField
    var isRefresh: Boolean =false

    // 初始化不校验证书的SSL上下文
    private fun initTrustAllSslContext() {
        val trustAllCerts: Array<TrustManager> = arrayOf(object : X509TrustManager {
            override fun checkClientTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?
            ) {
            }

            override fun checkServerTrusted(
                chain: Array<out X509Certificate>?,
                authType: String?
            ) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return arrayOf()
            }
        })
        try {
            sslContext = SSLContext.getInstance("SSL")
            sslContext?.init(null, trustAllCerts, SecureRandom())
        } catch (e: java.lang.Exception) {
            Logger.show("ssl", "ssl出现异常")
        }
    }

    /**
     * Builds a new Retrofit and service proxy on every call, always over the one kept OkHttp
     * client. It also stores the result in api.
     */
    @JvmStatic
    fun getApi(): ServerApi {
        val retrofit = Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(SERVER_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        //创建服务接口
        api = retrofit.build().create(ServerApi::class.java)
        return api!!
    }
}

package com.lm.sdk.library.http

import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.utils.PreferencesUtils
import com.lm.sdk.utils.TimeUtils
import okhttp3.Interceptor
import okhttp3.Response

object InterceptorUtil {
    /** Sends the saved token and the time zone (hours from UTC) with every request. */
    class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
            chain.request().newBuilder()
                .header("token", PreferencesUtils.getString(Constant.TOKEN))
                .header("timeZone", TimeUtils.getTimeZone().toString())
                .build()
        )
    }
}

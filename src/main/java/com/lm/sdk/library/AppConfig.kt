package com.lm.sdk.library

object AppConfig {
    /** The cloud's base URL: system property `chiplet.cloud.baseUrl`, else this machine's port 18080. */
    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("chiplet.cloud.baseUrl", "http://127.0.0.1:18080/")
}

package com.lm.sdk.library.utils

import java.util.concurrent.ConcurrentHashMap

/** The SDK's saved settings (token, downloaded file, ...), kept for the life of the process. */
object PreferencesUtils {
    private val values = ConcurrentHashMap<String, String>()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = values[key] ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) {
        values[key] = value
    }
}

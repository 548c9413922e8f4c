/*
 * Writes SDK messages to the Android log at info level.
 */
package com.lm.sdk.library.utils

import android.util.Log

object Logger {
    @JvmStatic
    fun show(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}

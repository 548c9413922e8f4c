package com.lm.sdk.utils

import java.util.TimeZone

object TimeUtils {
    /** The default time zone's current offset from UTC, in hours. */
    @JvmStatic
    fun getTimeZone(): Float = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000f
}

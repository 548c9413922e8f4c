/*
 * Groups a scan target, its Android context, a result object and a timeout callback.
 */
package com.zendetix.chiplet_ring_flutter

import android.content.Context
import io.flutter.plugin.common.MethodChannel

internal data class BoundScanRequest(
    val target: String,
    val context: Context,
    val result: MethodChannel.Result,
    val timeoutRunnable: Runnable
)

/*
 * Groups a scan target, its Android context, a result object and a timeout callback.
 */
package com.zendetix.chiplet_ring_flutter

import android.content.Context
import m1.q_2

internal data class BoundScanRequest(
    val target: String,
    val context: Context,
    val result: q_2,
    val timeoutRunnable: Runnable
)

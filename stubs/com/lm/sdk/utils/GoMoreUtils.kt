// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk.utils

object GoMoreUtils {
    interface IGomoreListener {
        fun authorization()
        fun unauthorization()
        fun error(code: Int, message: String?)
    }
}

// Stands in for the ring vendor's SDK (written from its callers in this repo); answers come from ringsim.RingWorld.
package com.lm.sdk

import com.google.gson.Gson
import com.lm.sdk.inter.IGoMoreListener
import com.lm.sdk.inter.IGoMoreUserListener
import com.lm.sdk.mode.GoMoreSleep

object BaseLmAPi {
    /** The ring file's optional "goMoreSleep" records: those with stages are staging, the rest overviews. */
    fun GET_GOMORE_SLEEP(l: IGoMoreListener) = BLEService.cmd("GET_GOMORE_SLEEP") { r ->
        if (r.goMoreSleep.isEmpty()) return@cmd l.noSleepData()
        for (o in r.goMoreSleep) {
            val s = Gson().fromJson(o.toString(), GoMoreSleep::class.java)
            if (s.stages == null) l.overviewOfSleep(s) else l.sleepStaging(s)
        }
        l.dataUploadFinish()
    }

    fun SET_GOMORE_USER(age: Int, sex: Int, height: Int, weight: Int, maxHr: Int, restingHr: Int, oxygen: Int, l: IGoMoreUserListener) =
        BLEService.cmd("SET_GOMORE_USER", { l.setUserInfoResult(false) }) { l.setUserInfoResult(true) }
}

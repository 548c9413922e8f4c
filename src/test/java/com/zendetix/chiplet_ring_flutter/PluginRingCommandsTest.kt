/*
 * Runs the plugin's ring commands end to end under Robolectric. Each test first brings up a
 * session with connected(), or with ready() where no ring link is wanted. It then calls a method
 * by name through host and checks either the returned value or the last event on a named channel.
 * Measurements and history reads arrive later through posted callbacks, so each start call is
 * followed by a wait long enough for them to land.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.library.constant.Constant
import com.lm.sdk.library.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class PluginRingCommandsTest : PluginJobsBase() {
    @Test fun batteryChargingAndPushedChange() {
        connected()
        assertEquals(76, (value("readBattery") as Map<*, *>)["level"])
        assertEquals("notCharging", (value("readChargingState") as Map<*, *>)["status"])
        // Once the ring's battery changes, BLEService's hook pushes the new level 50 ms later to
        // the listener that GET_BATTERY registered during readBattery, which is well within the
        // 500 ms wait.
        host.run("ring example/ring-later.json"); host.waitMs(500)
        assertEquals(74, (events("battery").last() as Map<*, *>)["level"])
    }

    @Test fun stepsReadAndCleared() {
        connected()
        assertEquals(mapOf("steps" to 4321), value("readStepCount"))
        host.call("clearStepCount", ms = 2000)
        assertEquals(mapOf("steps" to 0), value("readStepCount"))
        assertEquals(mapOf("steps" to 0), events("step").last())
    }

    @Test fun versions() {
        connected()
        assertEquals(mapOf("version" to "R1"), value("readHardwareVersion"))
        assertEquals(mapOf("version" to "1.0.2"), value("readFirmwareVersion"))
    }

    @Test fun heartRateFromSamplesWithIntervals() {
        connected()
        // Samples are delivered one every 300 ms, so this wait has to cover the whole sample list
        // before the final result is read.
        host.call("startHeartRateMeasurement", mapOf("intervalEnabled" to true, "intervalMs" to 1000)); host.waitMs(1500)
        assertEquals(74, measured("result", "heartRate")["heartRate"])
        // The rri value comes from the last sample, 74: 60 000 / 74 is 810.8, and integer division
        // truncates it to 810.
        assertEquals("810", measured("rri", "heartRate")["data"])
        host.call("stopHeartRateMeasurement"); host.waitMs(500)
        assertEquals("stopped", measured("statusChanged", "heartRate")["status"])
    }

    @Test fun bloodOxygenWithWaveform() {
        connected()
        host.call("startBloodOxygenMeasurement", mapOf("waveformEnabled" to true, "progressEnabled" to true)); host.waitMs(1000)
        assertEquals(98, measured("result", "bloodOxygen")["bloodOxygen"])
        assertEquals("98", measured("waveform", "bloodOxygen")["waveData"])
    }

    @Test fun bloodPressureThenCloudAnswersFromWaveform() {
        connected()
        // Submitting before any measurement has captured a waveform is refused with NO_WAVEFORM.
        assertEquals("NO_WAVEFORM", host.call("submitBloodPressureWaveform", mapOf("testType" to "1"))!!.error)
        host.call("startBloodPressureMeasurement", mapOf("collectTime" to 90)); host.waitMs(1000)
        assertEquals(121, measured("result", "bloodPressure")["systolicPressure"])
        // The local cloud takes the highest waveform number as systolic and the lowest as
        // diastolic, which gives 121/78.
        val pressure = value("submitBloodPressureWaveform", mapOf("testType" to "1")) as Map<*, *>
        assertEquals("121/78", "${pressure["systolicPressure"]}/${pressure["diastolicPressure"]}")
        // A testType of 2 is read as glucose, computed as the mean of the waveform numbers divided
        // by 18 and rounded to one decimal; a single 121,78 chunk averages 99.5, and 99.5 / 18 =
        // 5.53, shown as 5.5.
        assertEquals("5.5", (value("submitBloodGlucoseWaveform", mapOf("testType" to "2")) as Map<*, *>)["bloodGlucose"])
        assertEquals("INVALID_ARGUMENT", host.call("submitBloodGlucoseWaveform")!!.error)
    }

    @Test fun temperature() {
        connected()
        host.call("startTemperatureMeasurement", ms = 2000)
        assertEquals(36.61, measured("result", "temperature")["temperatureCelsius"])
    }

    @Test fun syncTimeThenReadTime() {
        connected()
        host.call("syncTime", ms = 2000)
        val read = value("readTime") as Map<*, *>
        assertTrue(Math.abs(System.currentTimeMillis() - (read["timestamp"] as Number).toLong()) < 5000)
    }

    @Test fun historyReadStoredAndDeleted() {
        connected()
        host.call("readAllHistoryData", ms = 2000)
        assertEquals(2, (events("history_completed").last() as List<*>).size)
        // Records are stored through DataApi before they are sent, so the database holds the same
        // 2 records that the completed event lists.
        assertEquals(2, com.lm.sdk.DataApi.instance.queryHistoryAllData().size)
        host.call("deleteAllHistoryData", ms = 2000)
        host.call("readAllHistoryData", ms = 2000)
        assertEquals(0, (events("history_sync").last() as Map<*, *>)["total"])
    }

    @Test fun goMoreSleepLicenceAndProfile() {
        connected()
        assertEquals(true, (value("readGoMoreSleep") as Map<*, *>)["hasData"])
        // The GoMore licence check always refuses, so the status is unauthorized whatever key is
        // given.
        assertEquals("unauthorized", (value("authorizeGoMore", mapOf("mac" to mac, "companyApiKey" to "k")) as Map<*, *>)["status"])
        val profile = mapOf("age" to 30, "sex" to 1, "height" to 175, "weight" to 70)
        assertEquals(mapOf("success" to true), value("setGoMoreUserProfile", profile))
        assertEquals("INVALID_ARGUMENT", host.call("setGoMoreUserProfile", profile + ("age" to 130))!!.error)
    }

    @Test fun createTokenFromLocalCloud() {
        ready()
        assertNull(host.call("createToken", mapOf("apiKey" to "k", "userIdentifier" to "u"), 3000)!!.error)
        // The local cloud's token is the lowercase hex SHA-256 of apiKey:userIdentifier, and
        // createToken stores it under Constant.TOKEN.
        val hash = MessageDigest.getInstance("SHA-256").digest("k:u".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(hash, PreferencesUtils.getString(Constant.TOKEN))
    }

    /** Listener-based reads answer an error; commands with value-only listeners end in the SDK's timeout. */
    @Test fun commandsWithoutRing() {
        ready()
        assertEquals("HISTORY_READ_FAILED", host.call("readAllHistoryData", ms = 2000)!!.error)
        assertEquals("TEMP_MEASURE_FAILED", host.call("startTemperatureMeasurement", ms = 2000)!!.error)
        // GET_BATTERY has no failure callback, so with no ring it waits 3000 ms and then reports a
        // timeout through the command listener; the call gets no answer within 4000 ms and gives
        // null.
        assertNull(host.call("readBattery", ms = 4000))
        assertEquals("Command timeout: GET_BATTERY", (events("connection").last() as Map<*, *>)["message"])
    }
}

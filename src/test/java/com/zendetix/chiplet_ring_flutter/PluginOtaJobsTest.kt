/*
 * Drives the plugin's firmware-update calls against the example host. It lists firmware from the
 * host's cloud, validates prepareOta arguments, runs a prepared update to completion and resumes a
 * phy recovery. prepared is the usual first step: it returns the last ota event of the new session
 * after checking that its state is prepared. That event supplies the sessionId or firmwareLocator
 * for later calls.
 */
package com.zendetix.chiplet_ring_flutter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginOtaJobsTest : PluginJobsBase() {
    private fun ota() = events("ota").map { it as Map<*, *> }

    private fun prepared(args: Map<String, Any?>): Map<*, *> {
        val id = (value("prepareOta", args) as Map<*, *>)["sessionId"]
        host.waitMs(3000)
        return ota().last { it["sessionId"] == id }.also { assertEquals("prepared", it["state"]) }
    }

    /**
     * Custom-source arguments that point at a firmware file under the host's cloud URL.
     */
    private fun custom() = mapOf("source" to "custom", "downloadUrl" to "${host.vars["cloudUrl"]}/firmware/R1_1.0.4.bin",
        "fileName" to "R1_1.0.4.bin", "targetVersion" to "1.0.4")

    @Test fun firmwareListFromCloud() {
        ready()
        val list = value("getFirmwareVersionList", mapOf("category" to "R1")) as List<*>
        assertEquals(listOf("R1_1.0.4.bin", "R1_1.0.3.bin"), list.map { (it as Map<*, *>)["fileName"] })
    }

    @Test fun recoveryCapabilities() {
        assertEquals(listOf("phy"), (value("getOtaRecoveryCapabilities") as Map<*, *>)["bootRecoveryOtaTypes"])
    }

    @Test fun prepareChecksArgumentsAndOneSessionAtATime() {
        connected()
        assertEquals("INVALID_OTA_SOURCE", host.call("prepareOta", mapOf("source" to "bogus"))!!.error)
        assertEquals("INVALID_ARGUMENT", host.call("prepareOta", custom() - "downloadUrl")!!.error)
        // A file name containing a path separator is refused with its own code.
        assertEquals("INVALID_FILE_NAME", host.call("prepareOta", custom() + ("fileName" to "a/b.bin"))!!.error)
        host.call("prepareOta", mapOf("source" to "sdk"))
        // A second prepare is refused while the first is still running. After the wait, the
        // session's target version is 1.0.4 and a new prepare is accepted.
        assertEquals("OTA_SESSION_ACTIVE", host.call("prepareOta", mapOf("source" to "sdk"))!!.error)
        host.waitMs(3000)
        assertEquals("1.0.4", ota().last()["targetVersion"])
        prepared(custom())
    }

    @Test fun startPreparedUpgradesRing() {
        connected()
        val session = prepared(mapOf("source" to "sdk"))
        host.call("startPreparedOta", mapOf("sessionId" to session["sessionId"])); host.waitMs(5000)
        // Collects every progress value from the ota events; more than two values ending at 100
        // show that the upgrade reported intermediate progress.
        val progress = ota().mapNotNull { it["progress"] as? Number }.map { it.toInt() }
        assertEquals(100, progress.last())
        assertTrue(progress.size > 2)
        assertEquals("completed", ota().last()["state"])
        assertEquals(mapOf("version" to "1.0.4"), value("readFirmwareVersion"))
    }

    @Test fun phyRecoveryOfBootRing() {
        connected()
        val locator = prepared(custom())["firmwareLocator"]
        host.call("startScan"); host.waitMs(1000); host.call("stopScan")
        // The resume uses the locator from the prepared custom session against a different device
        // address and must end in recoveryCompleted.
        host.call("resumePhyOtaRecovery", mapOf("source" to "custom", "deviceId" to "C0:11:22:33:44:21",
            "firmwareLocator" to locator, "targetVersion" to "1.0.4"))
        host.waitMs(5000)
        assertEquals("recoveryCompleted", ota().last()["state"])
    }
}

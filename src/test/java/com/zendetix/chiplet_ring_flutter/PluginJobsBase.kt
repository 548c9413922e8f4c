package com.zendetix.chiplet_ring_flutter

import example.Host
import org.junit.After
import java.io.File

/** Starts the plugin in the host example on example/ring.json; helpers shared by the job tests. */
abstract class PluginJobsBase {
    protected val printed: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    protected val host = Host(File("example/ring.json")) { printed += it }
    protected val mac = "C0:11:22:33:44:10"

    @After fun close() = host.close()

    protected fun events(name: String) = host.events.filter { it.first == name }.map { it.second }

    /** Payload of the last `measurement` event of this type and kind. */
    protected fun measured(type: String, kind: String) = events("measurement").map { it as Map<*, *> }
        .last { it["type"] == type && it["measurementType"] == kind }["payload"] as Map<*, *>

    protected fun value(method: String, args: Map<String, Any?>? = null) = host.call(method, args, 2000)!!.value

    protected fun ready() {
        host.call("initialize")
        host.call("requestPermissions")
        host.permissions(true)
    }

    protected fun connected() {
        ready()
        host.call("startScan"); host.waitMs(1000)
        host.call("connect", mapOf("deviceId" to mac)); host.waitMs(1000)
    }
}

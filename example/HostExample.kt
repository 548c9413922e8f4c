/*
 * Starts the host example: runs the calls file (-Dcalls, default example/calls.txt) line by line
 * against the ring file (-Dring, default example/ring.json) and prints replies, errors and events.
 */
package example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val host = Host(File(System.getProperty("ring") ?: "example/ring.json"))
        File(System.getProperty("calls") ?: "example/calls.txt").forEachLine { host.run(it) }
        host.close()
    }
}

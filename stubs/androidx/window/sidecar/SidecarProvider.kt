// Stand-in for androidx.window.sidecar.SidecarProvider (the device's window sidecar), not served here:
// one in-memory sidecar per application that records the window tokens registered with it.
package androidx.window.sidecar

import android.content.Context
import android.os.IBinder

object SidecarProvider {
    /** The sidecar API version this device reports (null: none). */
    @JvmField
    var apiVersion: String? = "1.0.0"
    private val sidecars = HashMap<Context, InMemorySidecar>()

    @JvmStatic
    fun getApiVersion(): String? = apiVersion

    @JvmStatic
    @Synchronized
    fun getSidecarImpl(context: Context): SidecarInterface? = sidecars.getOrPut(context) { InMemorySidecar() }

    class InMemorySidecar : SidecarInterface {
        val windowTokens = LinkedHashSet<IBinder>()

        override fun onWindowLayoutChangeListenerAdded(windowToken: IBinder) {
            windowTokens.add(windowToken)
        }
    }
}

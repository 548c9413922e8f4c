// Stand-in for androidx.window.sidecar.SidecarInterface (the device's window sidecar), not served here.
package androidx.window.sidecar

import android.os.IBinder

interface SidecarInterface {
    fun onWindowLayoutChangeListenerAdded(windowToken: IBinder)
}

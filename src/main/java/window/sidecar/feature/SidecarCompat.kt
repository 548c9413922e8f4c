package window.sidecar.feature

import android.app.Activity
import android.os.IBinder

class SidecarCompat {
    /** Registers the activity's window with the sidecar so that it reports the window's layout. */
    fun register(windowToken: IBinder, activity: Activity) {
        getSidecar(activity)?.onWindowLayoutChangeListenerAdded(windowToken)
    }
}

package window.sidecar.feature

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class SidecarAttachListener(
    @JvmField val sidecarCompat: SidecarCompat,
    activity: Activity
) : View.OnAttachStateChangeListener {
    @JvmField
    val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Listens for the window of a view attaching. Only the first event will be delivered to the
     * listener so we detach the listener once that occurs.
     */
    override fun onViewAttachedToWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        val activity = activityRef.get()
        val windowToken = activity?.window?.attributes?.token

        if (activity != null && windowToken != null) {
            sidecarCompat.register(windowToken, activity)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Do nothing here but is required because this class implements
        // OnAttachStateChangeListener
    }
}

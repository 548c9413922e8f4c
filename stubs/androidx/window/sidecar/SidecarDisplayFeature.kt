// Stand-in for androidx.window.sidecar.SidecarDisplayFeature (a fold or hinge on the display), not served here.
package androidx.window.sidecar

import android.graphics.Rect

class SidecarDisplayFeature(val type: Int, val rect: Rect) {
    companion object {
        const val TYPE_FOLD = 1
        const val TYPE_HINGE = 2
    }
}

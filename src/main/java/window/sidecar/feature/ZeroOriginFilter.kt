/*
 * Predicate that passes a feature whose rect touches the left or top edge. A rect at (0,200)
 * passes; one at (10,20) fails.
 */
package window.sidecar.feature

import androidx.window.sidecar.SidecarDisplayFeature

class ZeroOriginFilter : Function1<SidecarDisplayFeature, Boolean> {
    override fun invoke(feature: SidecarDisplayFeature): Boolean = matches(feature)

    fun matches(feature: SidecarDisplayFeature): Boolean =
        feature.rect.left == 0 || feature.rect.top == 0

    companion object {
        @JvmField
        val instance = ZeroOriginFilter()
    }
}

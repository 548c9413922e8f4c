/*
 * Predicate that passes a feature whose bounds have a nonzero width or height. A 0×10 rect passes;
 * only 0×0 fails.
 */
package window.sidecar.feature

import androidx.window.sidecar.SidecarDisplayFeature

class NonEmptyRectFilter : Function1<SidecarDisplayFeature, Boolean> {
    override fun invoke(feature: SidecarDisplayFeature): Boolean = matches(feature)

    fun matches(feature: SidecarDisplayFeature): Boolean =
        feature.rect.width() != 0 || feature.rect.height() != 0

    companion object {
        @JvmField
        val instance = NonEmptyRectFilter()
    }
}

/*
 * Predicate that keeps a sidecar display feature only when its type is a fold or a hinge. invoke
 * passes the work to matches.
 */
package window.sidecar.feature

import androidx.window.sidecar.SidecarDisplayFeature

class FoldOrHingeFilter : Function1<SidecarDisplayFeature, Boolean> {
    override fun invoke(feature: SidecarDisplayFeature): Boolean = matches(feature)

    fun matches(feature: SidecarDisplayFeature): Boolean =
        (feature.type == SidecarDisplayFeature.TYPE_FOLD) ||
                (feature.type == SidecarDisplayFeature.TYPE_HINGE)

    companion object {
        // The class holds no state, so this one shared instance can serve every caller.
        @JvmField
        val instance = FoldOrHingeFilter()
    }
}

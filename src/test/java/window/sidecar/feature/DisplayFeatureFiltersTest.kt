/*
 * Checks each display-feature filter by applying it to one fixed list of four features and
 * comparing what it keeps, in the original order.
 */
package window.sidecar.feature

import android.graphics.Rect
import androidx.window.sidecar.SidecarDisplayFeature
import androidx.window.sidecar.SidecarDisplayFeature.Companion.TYPE_FOLD
import androidx.window.sidecar.SidecarDisplayFeature.Companion.TYPE_HINGE
import org.junit.Assert.assertEquals
import org.junit.Test

class DisplayFeatureFiltersTest {
    private val fold = SidecarDisplayFeature(TYPE_FOLD, Rect(0, 100, 200, 100))
    private val hinge = SidecarDisplayFeature(TYPE_HINGE, Rect(90, 0, 110, 300))
    private val wideFold = SidecarDisplayFeature(TYPE_FOLD, Rect(10, 10, 20, 20))
    /**
     * Type 3 is neither TYPE_FOLD nor TYPE_HINGE, and this rect has zero width and zero height.
     */
    private val empty = SidecarDisplayFeature(3, Rect(5, 5, 5, 5))
    private val all = listOf(fold, hinge, wideFold, empty)

    @Test
    fun filtersKeepTheirFeatures() {
        assertEquals(listOf(fold, hinge, wideFold), all.filter(FoldOrHingeFilter.instance))
        // The fold's rect has zero height yet is expected to be kept; only the rect that is empty
        // in both directions is dropped.
        assertEquals(listOf(fold, hinge, wideFold), all.filter(NonEmptyRectFilter.instance))
        assertEquals(listOf(fold, hinge, empty), all.filter(NotFoldOrEmptyFilter.instance))
        assertEquals(listOf(fold, hinge), all.filter(ZeroOriginFilter.instance))
    }
}

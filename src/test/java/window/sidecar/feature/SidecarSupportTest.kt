/*
 * Checks the sidecar helpers against SidecarProvider's in-memory sidecar. getExtensionVersion
 * parses the version the provider reports, and SidecarAttachListener registers the activity's
 * window token with the sidecar once the view is attached.
 */
package window.sidecar.feature

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.window.core.Version
import androidx.window.sidecar.SidecarProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SidecarSupportTest {
    @After
    fun restore() {
        // SidecarProvider is a process-wide object, so the default version is put back to keep
        // later tests from seeing the changed value.
        SidecarProvider.apiVersion = "1.0.0"
    }

    @Test
    fun extensionVersionIsTheSidecarsParsedVersion() {
        SidecarProvider.apiVersion = "1.2.3-beta"
        assertEquals(Version(1, 2, 3, "beta"), getExtensionVersion())
        SidecarProvider.apiVersion = ""
        assertNull(getExtensionVersion())
    }

    @Test
    fun attachListenerRegistersTheActivityWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        view.addOnAttachStateChangeListener(SidecarAttachListener(SidecarCompat(), activity))
        val sidecar = getSidecar(activity) as SidecarProvider.InMemorySidecar
        assertEquals(emptySet<Any>(), sidecar.windowTokens)
        activity.setContentView(view)
        // Attaching happens through main-looper work, so the looper is drained before the window
        // token and the registered set are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.window.attributes.token)
        assertEquals(setOf(activity.window.attributes.token), sidecar.windowTokens)
    }
}

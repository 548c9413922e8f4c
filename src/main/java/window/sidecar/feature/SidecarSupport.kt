/*
 * Top-level helpers for the device sidecar library. getSidecar asks the provider for an
 * implementation tied to the application context, and getExtensionVersion parses the provider's
 * version string.
 */
package window.sidecar.feature

import android.content.Context
import android.text.TextUtils
import androidx.window.core.Version
import androidx.window.sidecar.SidecarInterface
import androidx.window.sidecar.SidecarProvider

fun getSidecar(context: Context): SidecarInterface? {
    return SidecarProvider.getSidecarImpl(context.applicationContext)
}

fun getExtensionVersion(): Version? {
    // Returns null instead of throwing when the version string is null or empty, when the sidecar
    // classes are missing, or when the provider refuses the call.
    return try {
        val sidecarVersionString: String? = SidecarProvider.getApiVersion()
        if (!TextUtils.isEmpty(sidecarVersionString)) {
            Version.parse(sidecarVersionString!!)
        } else {
            null
        }
    } catch (e: NoClassDefFoundError) {
        // Sidecar is not present on the device classpath
        null
    } catch (e: UnsupportedOperationException) {
        null
    }
}

package window.sidecar.feature

import X.h_2
import a.a_2
import android.content.Context
import android.text.TextUtils
import androidx.window.sidecar.SidecarInterface
import androidx.window.sidecar.SidecarProvider

fun getSidecar(context: Context): SidecarInterface? {
    return SidecarProvider.getSidecarImpl(context.applicationContext)
}

fun getExtensionVersion(): h_2? {
    return try {
        val sidecarVersionString: String? = SidecarProvider.getApiVersion()
        if (!TextUtils.isEmpty(sidecarVersionString)) {
            a_2.x(sidecarVersionString!!)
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

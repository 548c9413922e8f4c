// Stand-in for androidx.window.core.Version (Jetpack WindowManager), not served here.
package androidx.window.core

/**
 * As a data class, equality here includes description, whereas the library's Version compares only
 * major, minor and patch.
 */
data class Version(val major: Int, val minor: Int, val patch: Int, val description: String) {
    companion object {
        /** "major.minor.patch[-description]", else null. */
        @JvmStatic
        fun parse(versionString: String?): Version? {
            val m = Regex("(\\d+)\\.(\\d+)\\.(\\d+)(?:-(.+))?").matchEntire(versionString ?: return null) ?: return null
            val (major, minor, patch, description) = m.destructured
            return Version(major.toInt(), minor.toInt(), patch.toInt(), description)
        }
    }
}

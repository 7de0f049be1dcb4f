/*
 * Supplies the fixed version that Version.CURRENT reads once.
 */
package core

internal object VersionHolder {
    @Suppress("EXPERIMENTAL_API_USAGE_FUTURE_ERROR")
    @JvmStatic
    fun current() = Version(1, 7, 10)
}

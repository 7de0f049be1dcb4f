/*
 * Version packs major, minor and patch into one int, and comparison, equality and hashing all use
 * that int.
 */
package core

class Version(private val major: Int,
              private val minor: Int,
              private val patch: Int) : Comparable<Version> {

    private val code = encode(major, minor, patch)

    private fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each part fills its own byte. For example, 1.7.10 becomes 65536 + 1792 + 10 = 67338.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * Codes stay below 2^24, so this subtraction cannot overflow.
     */
    override fun compareTo(other: Version): Int =
        this.code - other.code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? Version ?: return false
        return this.code == otherVersion.code
    }

    override fun hashCode(): Int = code

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        @JvmField
        val CURRENT: Version = VersionHolder.current()
    }
}

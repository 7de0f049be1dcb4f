package http2

/**
 * Settings describe the configuration of an HTTP/2 connection: up to [COUNT] numeric values, each
 * with a flag recording whether it has been set.
 */
@Suppress("unused")
class Settings {
    /**
     * Bit n is set once values[n] has been assigned through set(); the getters check these bits,
     * not the stored values.
     */
    private var flags: Int = 0
    private val values = IntArray(COUNT)

    /** Returns the value stored for [id]. */
    operator fun get(id: Int): Int {
        // Returns 0 for an id that was never set; an id outside 0..9 throws from the array index.
        return this.values[id]
    }

    fun getHeaderTableSize(): Int {
        // 0x2 is 1 shl SETTINGS_HEADER_TABLE_SIZE (1 shl 1).
        return if (flags and 0x2 != 0) values[SETTINGS_HEADER_TABLE_SIZE] else -1 // Unknown.
    }

    fun getInitialWindowSize(): Int {
        // 0x80 is 1 shl SETTINGS_INITIAL_WINDOW_SIZE (1 shl 7).
        return if (flags and 0x80 != 0) {
            values[SETTINGS_INITIAL_WINDOW_SIZE]
        } else {
            65535 // Default.
        }
    }

    fun getMaxConcurrentStreams(): Int {
        // 0x10 is 1 shl SETTINGS_MAX_CONCURRENT_STREAMS (1 shl 4).
        return if (flags and 0x10 != 0) values[SETTINGS_MAX_CONCURRENT_STREAMS] else Integer.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        // 0x20 is 1 shl SETTINGS_MAX_FRAME_SIZE (1 shl 5).
        return if (flags and 0x20 != 0) values[SETTINGS_MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return flags and bit != 0
    }

    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            // Only ids set in other overwrite this; ids unset there keep their current value here.
            if (!other.isSet(i)) continue
            set(i, other.get(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Ids outside 0 until COUNT (0..9) leave flags and values unchanged.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        flags = flags or (1 shl id)
        values[id] = value
        return this
    }

    fun size(): Int {
        // Counts set ids, e.g. after set(4, ..) and set(7, ..) flags is 0x90 and size() is 2.
        return Integer.bitCount(flags)
    }

    companion object {
        /** Index of the maximum number of concurrent streams. */
        val SETTINGS_MAX_CONCURRENT_STREAMS = 4
        /** Index of the maximum frame size. */
        val SETTINGS_MAX_FRAME_SIZE = 5

        private val COUNT = 10
        /** Index of the header table size. */
        val SETTINGS_HEADER_TABLE_SIZE = 1
        /** Index of the initial window size. */
        val SETTINGS_INITIAL_WINDOW_SIZE = 7
    }
}

package http2

import java.io.IOException

/**
 * Thrown when an HTTP/2 stream is reset; the message names the [ErrorCode].
 */
class StreamResetException(
    /**
     * The error code the stream was reset with.
     */
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")

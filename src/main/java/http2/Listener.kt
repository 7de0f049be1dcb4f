package http2

import okio.BufferedSource

/** Listener to be notified of HTTP/2 frames. */
interface Listener {

    /**
     * Called with the request headers received for [streamId].
     *
     * @return whether the stream is accepted.
     */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean


    /**
     * Called with the response headers received for [streamId].
     *
     * @return whether the stream is accepted.
     */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean



    /**
     * The data received for [streamId], [length] bytes of it readable from [source].
     */
    fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean



    /** Called when [streamId] is reset with [errorCode]. */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {

        /** A [Listener] that accepts every stream and discards incoming data. */
        @JvmField
        val NONE = object : Listener {


            // Consumes exactly the frame's payload, so the source is left at the start of whatever
            // follows it.
            override fun onData(
                    streamId: Int,
                    source: BufferedSource,
                    length: Int,
                    inFinished: Boolean
            ): Boolean {
                // Without this skip the unread bytes would still be in the source when the next
                // frame is read.
                source.skip(length.toLong())
                return true
            }

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onHeaders(
                    streamId: Int,
                    responseHeaders: List<Header>,
                    inFinished: Boolean
            ): Boolean {
                return true
            }

            // Resets are ignored because this listener keeps no per-stream state.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }


}

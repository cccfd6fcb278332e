package com.ixvonix.lib

import java.io.BufferedInputStream
import java.nio.ByteBuffer

class StreamChunkReader(
    val pool: BufferPool,
    val stream: BufferedInputStream
) {

    /**
     * Copies the stream into the scope's channel through a pooled buffer; a failure closes the
     * channel with its cause. The buffer is always returned to the pool and the stream closed.
     */
    suspend fun copyTo(
        scope: ChannelWriterScope
    ) {
        val buffer: ByteBuffer = pool.borrow()
        try {
            while (true) {
                buffer.clear()
                val readCount: Int =
                    stream.read(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining())
                // A -1 result ends the loop. A zero-byte read just tries again.
                if (readCount < 0) {
                    break
                } else if (readCount != 0) {
                    buffer.position(buffer.position() + readCount)
                    // The flip limits the buffer to the bytes just read.
                    buffer.flip()
                    val channel: OutputByteChannel = scope.channel
                    channel.writeAvailable(buffer)
                    // If writeAvailable took only part of the buffer, writeFully sends the rest.
                    if (buffer.hasRemaining()) {
                        channel.writeFully(buffer)
                    }
                }
            }
        } catch (cause: Throwable) {
            // A read or write failure closes the channel with that cause instead of being
            // rethrown. Only a failure while closing propagates, and only after the buffer and
            // stream are released.
            try {
                val channel =
                    scope.channel
                channel.close(cause)
            } catch (closeError: Throwable) {
                pool.recycle(buffer)
                stream.close()
                throw closeError
            }
        }
        pool.recycle(buffer)
        stream.close()
    }
}

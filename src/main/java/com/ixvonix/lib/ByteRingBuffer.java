/*
 * Holds a byte array, a mutable position and two sizes fixed at construction; the constructor only
 * allocates the array.
 */
package com.ixvonix.lib;

public final class ByteRingBuffer
{
    public final byte[] buffer;
    public int position;
    public final int size;
    public final int width;

    public ByteRingBuffer(int width, int size)
    {
        this.width = width;
        this.size = size;
        // The length is 2*size-1, so size 4 gives 7 bytes, and size 0 throws
        // NegativeArraySizeException.
        this.buffer = new byte[(size * 2) - 1];
        this.position = 0;
    }
}

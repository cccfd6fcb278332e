/*
 * Walks an int array by position without boxing, using the public index field as its cursor.
 */
package com.ixvonix.lib;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;

public final class IntArrayIterator extends IntIterator {

    public final int[] array;
    public int index;

    public IntArrayIterator(int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return index < array.length;
    }

    @Override
    public final int nextInt() {
        try {
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoing the post-increment keeps index at array.length after a failed call, so
            // hasNext stays false and further calls fail the same way.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}

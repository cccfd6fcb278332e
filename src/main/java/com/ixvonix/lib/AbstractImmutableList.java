/*
 * Gives a read-only List its content-based equality, hash code and index searches, each of which
 * walks the iterators this class builds over itself from a start index. Every mutating call shown
 * here throws UnsupportedOperationException. equals and hashCode follow the java.util.List rules,
 * so an instance equals any List that holds equal elements in the same order.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractImmutableList extends ReadOnlyCollection implements List
{
    private static final int maxArraySize = 2147483639;
    @NotNull
    public static final ListCompanion Companion;

    @Override
    public void add(final int n, final Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(final int n, final Collection<Object> collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof List)) {
            return false;
        }
        final Collection collection = (Collection)o;

        Preconditions.checkNotNullParameter(collection, "other");

        // Sizes are compared first so the pairwise walk never calls next on a finished other
        // iterator; the loop returns true once this side runs out with no mismatch, while [1, 2]
        // against [1, 3] stops with false at the second pair.
        if (this.size() == collection.size()) {
            final Iterator otherIterator = collection.iterator();
            final Iterator<Object> thisIterator = this.iterator();
            do {
                if (!thisIterator.hasNext()) {
                    return true;
                }
            } while (Preconditions.areEqual(thisIterator.next(), otherIterator.next()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        final Iterator<Object> iterator = this.iterator();
        // Starting at 1 and folding in each element as 31 times the running hash plus its hash,
        // with 0 for null, gives [1, 2] the value (1*31+1)*31+2 = 994, the result java.util.List
        // requires.
        int n = 1;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            n = n * 31 + (next != null ? next.hashCode() : 0);
        }
        return n;
    }

    @Override
    public int indexOf(final Object o) {
        final Iterator<Object> iterator = this.iterator();
        // The scan runs from the front, the first equal element wins, and -1 means no match.
        int n = 0;
        while (iterator.hasNext()) {
            if (Preconditions.areEqual(iterator.next(), o)) {
                return n;
            }
            ++n;
        }
        return -1;
    }

    @Override
    @NotNull
    public Iterator<Object> iterator() {
        return new ImmutableListIterator(this, 0);
    }

    @Override
    public int lastIndexOf(final Object o) {
        // The cursor starts past the last element and moves backward; after previous returns a
        // match, nextIndex is that element's own index, so searching [a, b, a] for a gives 2.
        // nextIndex is reset to -1 on each pass, so leaving the loop without a match reports -1.
        final ListIterator<Object> listIterator = this.listIterator(this.size());
        int nextIndex;
        while (true) {
            nextIndex = -1;
            if (!listIterator.hasPrevious()) {
                break;
            }
            if (Preconditions.areEqual(listIterator.previous(), o)) {
                nextIndex = listIterator.nextIndex();
                break;
            }
        }
        return nextIndex;
    }

    @Override
    @NotNull
    public ListIterator<Object> listIterator() {
        return new ImmutableListListIterator(this, 0);
    }

    @Override
    public Object remove(final int n) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object set(final int n, final Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    @NotNull
    public List<Object> subList(final int fromIndex, final int toIndex) {
        return new ImmutableSubList(this, fromIndex, toIndex);
    }

    static {
        Companion = new ListCompanion();
    }

    @Override
    @NotNull
    public ListIterator<Object> listIterator(final int n) {
        return new ImmutableListListIterator(this, n);
    }
}

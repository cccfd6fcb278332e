/*
 * Ordering that reverses a wrapped forward ordering by swapping the arguments of every comparison.
 * Reversing again returns the wrapped ordering instead of nesting a second wrapper. Equality, hash
 * and text all derive from the wrapped ordering, so two reversals of equal orderings are equal.
 */
package com.ixvonix.lib;

import java.io.Serializable;

public final class ReverseOrdering extends OrderingBase implements Serializable {
    private static final long serialVersionUID = 0;
    public final OrderingBase forward;

    public ReverseOrdering(OrderingBase forward) {
        this.forward = forward;
    }

    @Override
    public final OrderingBase reverse() {
        // Double reversal unwraps, so x.reverse().reverse() is x itself.
        return this.forward;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Swapping arguments flips the sign: with natural order, compare(1, 2) becomes
        // forward.compare(2, 1), which is positive.
        return this.forward.compare(right, left);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReverseOrdering) {
            return this.forward.equals(((ReverseOrdering) obj).forward);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Negating keeps it apart from the forward ordering's hash, except when that hash is 0 or
        // Integer.MIN_VALUE, whose negation is itself.
        return -this.forward.hashCode();
    }

    @Override
    public final String toString() {
        // Yields the forward ordering's text followed by ".reverse()".
        return this.forward + ".reverse()";
    }
}

/*
 * Wraps a non-empty name as a key whose equality, hash and text form depend only on that name.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;

public final class AttributeKey {

    public final String name;

    public AttributeKey(String name) {
        this.name = name;
        // A null name throws NullPointerException here from length(), before this check can raise
        // its own error.
        if (this.name.length() == 0) {
            throw new IllegalStateException("Name can't be blank");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so only another AttributeKey with the same name is equal.
        if (o == null || AttributeKey.class != o.getClass()) return false;

        AttributeKey that = (AttributeKey) o;

        return Intrinsics.areEqual(this.name, that.name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return "AttributeKey: " + this.name;
    }
}

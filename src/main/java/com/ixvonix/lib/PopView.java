/*
 * Pairs a pop-view container, which may be null, with a required condition, and compares, hashes
 * and prints as a value made of both.
 */
package com.ixvonix.lib;

public final class PopView {
    public final PopViewsContainer popViewsContainer;
    public final PopViewCondition popViewCondition;

    /**
     * Only the condition is checked for null. Equality, hashing and toString all use both fields; a null container hashes as 0.
     */
    public PopView(PopViewsContainer popViewsContainer, PopViewCondition popViewCondition) {
        Preconditions.checkNotNullParameter(popViewCondition, "popViewCondition");
        this.popViewsContainer = popViewsContainer;
        this.popViewCondition = popViewCondition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof would accept subclasses, but the class is final, so only another PopView can
        // match.
        if (!(obj instanceof PopView)) return false;

        PopView other = (PopView) obj;
        if (!Preconditions.areEqual(popViewsContainer, other.popViewsContainer)) return false;
        if (!Preconditions.areEqual(popViewCondition, other.popViewCondition)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = popViewsContainer == null ? 0 : popViewsContainer.hashCode();
        // For a null container and a condition hashing to 7, the result is 31 * 0 + 7 = 7.
        result = 31 * result + popViewCondition.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "PopView(popViewsContainer=" + popViewsContainer + ", popViewCondition=" + popViewCondition + ")";
    }
}

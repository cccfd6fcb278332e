/*
 * Mutable holder of two untyped values, both null until assigned.
 */
package com.ixvonix.lib;

public final class ObjectPair {
    public Object first;
    public Object second;
}

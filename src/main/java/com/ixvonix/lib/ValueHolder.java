package com.ixvonix.lib;

/** Holds one value. */
public interface ValueHolder {
    Object getValue();
}

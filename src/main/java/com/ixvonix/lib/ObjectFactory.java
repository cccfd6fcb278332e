package com.ixvonix.lib;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface ObjectFactory {
    /**
     * Construct one object.
     */
    Object construct();
}

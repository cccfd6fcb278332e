/*
 * Lets items expose a single integer type value.
 */
package com.ixvonix.lib;

public interface TypedItem {
    int getType();
}

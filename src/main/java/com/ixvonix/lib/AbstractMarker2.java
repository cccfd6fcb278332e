/*
 * Declares an empty abstract class with no members or behavior of its own.
 */
package com.ixvonix.lib;

public abstract class AbstractMarker2 {
}

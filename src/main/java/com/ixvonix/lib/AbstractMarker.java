/*
 * Declares an empty abstract class that has no members and no behavior.
 */
package com.ixvonix.lib;

public abstract class AbstractMarker
{
}

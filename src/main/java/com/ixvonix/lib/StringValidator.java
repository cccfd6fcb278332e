/*
 * Abstract base whose subclasses decide, through a single method, whether a given string matches.
 */
package com.ixvonix.lib;

public abstract class StringValidator {
    public abstract boolean matches(String str);
}

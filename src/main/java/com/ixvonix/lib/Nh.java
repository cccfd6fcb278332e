/*
 * Declares an interface extending Ou, with a boolean method that takes a Throwable and a getter
 * for a tN parent.
 */
package com.ixvonix.lib;

public interface Nh extends Ou
{
    boolean a(Throwable cause);

    tN getParent();
}

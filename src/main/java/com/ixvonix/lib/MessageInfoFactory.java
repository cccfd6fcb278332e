/*
 * Interface for deciding whether a class is supported and producing its MessageInfo.
 */
package com.ixvonix.lib;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> cls);

    MessageInfo messageInfoFor(Class<?> cls);
}

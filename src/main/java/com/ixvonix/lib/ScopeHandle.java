/*
 * Declares six operations on a handle: cancel, await, collect, iterate, read a value, and get a
 * context typed as PreferenceStore.
 */
package com.ixvonix.lib;

import java.util.concurrent.CancellationException;

public interface ScopeHandle {
    void cancel(CancellationException cancellationException);

    Object await(ResumeCallback callback);

    PreferenceStore getContext();

    ElementIterator iterator();

    Object getValue();

    Object collect(ValueCollector collector);
}

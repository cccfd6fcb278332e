/*
 * TaskScope that answers getCoroutineContext from the wrapped delegate and also carries a
 * ScopeOwner.
 */
package com.ixvonix.lib;

public final class DelegatingContinuation implements TaskScope {
    public final TaskScope delegate;
    public final ScopeOwner scope;

    public DelegatingContinuation(TaskScope delegate, ScopeOwner scope) {
        Checks.checkNotNullParameter(delegate, "delegate");
        this.scope = scope;
        this.delegate = delegate;
    }

    @Override
    public final TaskContext getCoroutineContext() {
        // Reads the delegate's context on each call instead of copying it once.
        return this.delegate.getCoroutineContext();
    }
}

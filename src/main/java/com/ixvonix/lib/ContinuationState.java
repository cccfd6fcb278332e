/*
 * Holds the saved state of a suspended call on a CoroutineHost: the label, the result and helper
 * objects. On resume, invokeSuspend stores the result and re-enters the host's process method with
 * this object.
 */
package com.ixvonix.lib;

public final class ContinuationState extends ContinuationBase {
    public HelperState helper;
    public final CoroutineHost coroutineOwner;
    public int label;
    public Object result;
    public CoroutineHost owner;

    public ContinuationState(CoroutineHost host, ContinuationBase continuation) {
        super(continuation);
        this.coroutineOwner = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its lower bits unchanged before the host reads
        // this state again.
        this.label |= Integer.MIN_VALUE;
        return this.coroutineOwner.process(null, this);
    }
}

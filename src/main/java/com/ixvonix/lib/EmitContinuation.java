/*
 * Suspension frame for the collector's emit. When resumed, it stores the result, sets the high bit
 * of label and calls emit again with itself as the continuation, passing null as the value.
 */
package com.ixvonix.lib;

public final class EmitContinuation extends ContinuationBase {
    public EmitCollector L$0;
    public int label;
    public Object result;
    public final EmitCollector this$0;

    public EmitContinuation(EmitCollector collector, ContinuationHandle continuation) {
        super(continuation);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}

/*
 * Supplies a two-argument function reference that takes a segment id and the previous segment and
 * returns a new Si0 built from them, with 0 as the third value.
 */
package com.ixvonix.lib;

public final class SemaphoreSegmentFactory extends FunctionReferenceBase implements YE
{
    /**
     * Shared single instance, constructed with arity 2 and the createSegment name and signature.
     */
    public static final SemaphoreSegmentFactory createSegmentRef = new SemaphoreSegmentFactory(2, SemaphoreSegmentKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous)
    {
        // The id must be a Number and the previous value an Si0; any other type throws
        // ClassCastException.
        long segmentId = ((Number) id).longValue();
        Si0 previousSegment = (Si0) previous;
        return new Si0(segmentId, previousSegment, 0);
    }

    public SemaphoreSegmentFactory(int i, Class c, String s, String s1, int i1)
    {
        super(i, c, s, s1, i1);
    }
}

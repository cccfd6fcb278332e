/*
 * Forwards media period callbacks to the retriever reached through owner.callback.retriever. A
 * continue-loading request posts message 2 to its handler. On preparation, it first completes
 * trackGroupsFuture with the period's track groups and then posts message 3.
 */
package com.ixvonix.lib;

import com.google.android.exoplayer2.source.MediaPeriod;

public final class PeriodCallbackAdapter implements MediaPeriod.Callback {
    public final SourceCaller owner;

    public PeriodCallbackAdapter(SourceCaller caller) {
        this.owner = caller;
    }

    @Override // com.google.android.exoplayer2.source.SequenceableLoader.Callback
    public final void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
        this.owner.callback.retriever.handler.obtainMessage(2).sendToTarget();
    }

    @Override // com.google.android.exoplayer2.source.MediaPeriod.Callback
    public final void onPrepared(MediaPeriod mediaPeriod) {
        SourceCaller caller = this.owner;
        // The future is completed before message 3 is sent, so the track groups are already
        // available by the time the handler receives that message.
        caller.callback.retriever.trackGroupsFuture.complete(mediaPeriod.getTrackGroups());
        caller.callback.retriever.handler.obtainMessage(3).sendToTarget();
    }
}

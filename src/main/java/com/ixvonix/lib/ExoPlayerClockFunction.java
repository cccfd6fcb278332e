/*
 * Binds an AnalyticsCollector into a one-argument function over a Clock: kind 0 returns the result
 * of ExoPlayer.Builder.p and every other kind returns that of ExoPlayer.Builder.c, each given the
 * collector and the cast clock.
 */
package com.ixvonix.lib;

import io.bidmachine.media3.common.util.Clock;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsCollector;

public final class ExoPlayerClockFunction implements ObjectFunction
{
    public final int kind;
    public final AnalyticsCollector collector;

    public ExoPlayerClockFunction(final AnalyticsCollector collector, int kind) {
        this.kind = kind;
        this.collector = collector;
    }
    @Override
    public final Object apply(final Object clock)
    {
        switch (kind)
        {
            case 0:
            {
                return ExoPlayer.Builder.p(this.collector, (Clock)clock);
            }
            default:
            {
                return ExoPlayer.Builder.c(this.collector, (Clock)clock);
            }
        }
    }
}

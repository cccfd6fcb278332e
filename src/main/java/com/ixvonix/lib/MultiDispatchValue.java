/*
 * One small object serving four callback interfaces at once, each using the stored int value as
 * its argument. kind selects the branch in a() and in invoke(), while get() and getValue() ignore
 * it. This lets one instance stand in for a lazy value, a value holder, a player listener event or
 * a guava callback.
 */
package com.ixvonix.lib;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import io.bidmachine.tracking.EventTrackerImpl;
import io.bidmachine.utils.lazy.LazyValue;

public final class MultiDispatchValue implements ValueHolder, LazyValue, ListenerSet.Event, com.zmaticoo.sdk.video.guava.zo {
    public final int kind;
    public final int value;

    public MultiDispatchValue(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object a() {
        // Kind 5 calls z0.a with the value; every other kind calls z0.b.
        switch (this.kind) {
            case 5:
                return com.zmaticoo.sdk.video.guava.z0.a(this.value);
            default:
                return com.zmaticoo.sdk.video.guava.z0.b(this.value);
        }
    }

    @Override
    public Object get() {
        // Ignores kind and always forwards the value to EventTrackerImpl.a.
        return EventTrackerImpl.a(this.value);
    }

    @Override
    public Object getValue() {
        // Both branches build the same filter; with SRC_ATOP the value acts as a color drawn over
        // opaque pixels only, keeping the image's alpha.
        switch (this.kind) {
            case 0:
                return new PorterDuffColorFilter(this.value, PorterDuff.Mode.SRC_ATOP);
            default:
                return new PorterDuffColorFilter(this.value, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void invoke(Object listener) {
        // ListenerSet calls this once per listener; kind 3 delivers value as a repeat mode, any
        // other kind delivers it as an audio session id.
        switch (this.kind) {
            case 3:
                ((Player.Listener) listener).onRepeatModeChanged(this.value);
                return;
            default:
                ((Player.Listener) listener).onAudioSessionIdChanged(this.value);
                return;
        }
    }
}

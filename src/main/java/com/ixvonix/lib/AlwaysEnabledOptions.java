/*
 * Subclasses RecommendListAdapter with a fixed set of constructor arguments, leaving only the
 * final int to the caller, and reports itself as always enabled and never restricted.
 */
package com.ixvonix.lib;

import android.content.Context;

public final class AlwaysEnabledOptions extends RecommendListAdapter {
    public final boolean enabled;

    public AlwaysEnabledOptions(Context context, int i) {
        super(context, false, true, true, false, false, 0, false, i, null, false, null, true, 4768);
        // Set once and final, so isEnabled below returns true for every instance.
        this.enabled = true;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isRestricted() {
        return false;
    }
}

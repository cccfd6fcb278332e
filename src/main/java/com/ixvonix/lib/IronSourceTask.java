/*
 * Runnable that passes its two stored objects to one of three static routines, picked by mode when
 * it runs.
 */
package com.ixvonix.lib;

import com.ironsource.ct$a;

public final class IronSourceTask implements Runnable {
    public final int mode;
    public final com.ironsource.ns first;
    public final com.ironsource.ts second;

    /**
     * This constructor fixes mode at 2, which reaches the default branch.
     */
    public IronSourceTask(com.ironsource.ns first, com.ironsource.ts second) {
        this.mode = 2;
        this.first = first;
        this.second = second;
    }

    public IronSourceTask(com.ironsource.ts second, com.ironsource.ns first, int mode) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 1 takes the default branch.
        switch (this.mode) {
            case 0:
                com.ironsource.bt.l(this.first, this.second);
                return;
            case 1:
                com.ironsource.ct.h(this.first, this.second);
                return;
            default:
                ct$a.b(this.first, this.second);
                return;
        }
    }
}

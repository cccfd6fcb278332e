package com.ixvonix.lib;

import com.ironsource.ct$a;

public final class IronSourceTask implements Runnable {
    public final int mode;
    public final com.ironsource.ns first;
    public final com.ironsource.ts second;

    /**
     * Fixes mode 2, which runs the default branch.
     */
    public IronSourceTask(com.ironsource.ns nsVar, com.ironsource.ts tsVar) {
        this.mode = 2;
        this.first = nsVar;
        this.second = tsVar;
    }

    /**
     * Takes its two arguments in the opposite order to the other constructor; both fill the same
     * fields.
     */
    public IronSourceTask(com.ironsource.ts tsVar, com.ironsource.ns nsVar, int i) {
        this.mode = i;
        this.second = tsVar;
        this.first = nsVar;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 1 runs the default branch.
        switch (this.mode) {
            case 0:
                com.ironsource.ts tsVar = this.second;
                com.ironsource.bt.l(this.first, tsVar);
                return;
            case 1:
                com.ironsource.ts tsVar2 = this.second;
                com.ironsource.ct.h(this.first, tsVar2);
                return;
            default:
                ct$a.b(this.first, this.second);
                return;
        }
    }
}

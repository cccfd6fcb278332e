/*
 * Runnable that, when run, makes one of three static calls on its target, chosen by the kind given
 * at construction.
 */
package com.ixvonix.lib;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final com.inmobi.media.C0 target;

    public DispatchRunnable(com.inmobi.media.C0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls C0.d, kind 1 calls v0.b, and any other kind falls through to v0.a.
        switch (this.kind) {
            case 0:
                com.inmobi.media.C0.d(this.target);
                return;
            case 1:
                com.inmobi.media.v0.b(this.target);
                return;
            default:
                com.inmobi.media.v0.a(this.target);
                return;
        }
    }
}

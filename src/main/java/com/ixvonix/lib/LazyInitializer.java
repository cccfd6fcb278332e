package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;

/** Builds a lazily created model; the kind selects which: 27 the sync state, 28 the sync progress. */
public final class LazyInitializer implements Function0<Object> {
    public final int kind;

    public LazyInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 27:
                return new SyncStateModel();
            case 28:
                return new SyncProgressModel();
            default:
                throw new IllegalStateException("LazyInitializer(" + kind + ") builds nothing");
        }
    }
}

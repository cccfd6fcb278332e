package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Holds the one HintCounter, made on first use. */
public final class HintStore {
    public static final Lazy<HintCounter> counter = LazyKt.lazy(HintCounter::new);
}

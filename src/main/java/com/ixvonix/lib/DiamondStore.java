package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Holds the one DiamondCounter, made on first use. */
public final class DiamondStore {
    public static final Lazy<DiamondCounter> counter = LazyKt.lazy(DiamondCounter::new);
}

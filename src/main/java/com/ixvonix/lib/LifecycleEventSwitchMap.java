/*
 * Maps Lifecycle.Event constants to small case numbers so a switch can branch on ON_START and
 * ON_STOP independent of their ordinals.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from the runtime enum, so every ordinal has a slot; unmapped events keep 0.
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}

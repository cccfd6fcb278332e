package com.ixvonix.lib;

/** The app's feature switches. */
public final class FeatureFlags {
    /** Callers read it so that the flags are set up before they use them. */
    public static ValueHolder holder;
}

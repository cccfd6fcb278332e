package com.ixvonix.lib;

/** The app's switches that other features follow. */
public final class AppFlags {
    /** The achievement features are on (see FeatureFlags.achievements). */
    public static boolean enabled = true;
}

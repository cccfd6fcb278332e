package com.ixvonix.lib;

/** The app's feature switches. */
public final class FeatureFlags {
    /** Callers read it so that the flags are set up before they use them. */
    public static ValueHolder holder;

    /** Tapping an achievement that has not reached its level opens its detail page (else the "not finished" dialog). */
    public static boolean showAchievementDetail = true;

    /** The level-reached screen shows the level's target count on the badge instead of the level image. */
    public static boolean useTargetCountBadge = false;
}

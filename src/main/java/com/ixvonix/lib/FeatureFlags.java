package com.ixvonix.lib;

/** The app's feature switches. */
public final class FeatureFlags {
    /** Callers read it so that the flags are set up before they use them. */
    public static ValueHolder holder;
    /**
     * Achievements have a place of their own in the app: the My Works tab then shows its badge
     * card only when AppFlags.enabled, and its "more" arrow opens nothing. Off: the card and the
     * arrow both open the achievements.
     */
    public static boolean achievements = false;
    /** The My Works tab shows the earned badges and their count. */
    public static boolean badges = true;

    /** Tapping an achievement that has not reached its level opens its detail page (else the "not finished" dialog). */
    public static boolean showAchievementDetail = true;

    /** The level-reached screen shows the level's target count on the badge instead of the level image. */
    public static boolean useTargetCountBadge = false;

    /** The app is built without painting: no picture may be opened to paint. */
    public static boolean paintingDisabled = false;

    public static boolean isPaintingDisabled() {
        return paintingDisabled;
    }
}

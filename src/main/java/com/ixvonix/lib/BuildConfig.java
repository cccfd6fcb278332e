package com.ixvonix.lib;

/** The app's build switches (set here, not generated). */
public final class BuildConfig {
    /** Diamonds are earned and shown (the finish screen's balance). */
    public static final boolean enableDiamond = true;
    /** The finish screen's daily quest: pictures finished today, with a diamond reward at each tier. */
    public static final boolean enableDailyQuest = true;
    /** Full-screen ads stay allowed: where the remote config asks for one, it shows in place of the interstitial. */
    public static final boolean disableFullscreenAd = false;

    private BuildConfig() {
    }
}

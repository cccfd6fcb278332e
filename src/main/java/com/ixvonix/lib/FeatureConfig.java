package com.ixvonix.lib;

/** The promotion pages' switches: per-week prices by the user's group, the stores by the remote settings. */
public final class FeatureConfig {
    private FeatureConfig() {
    }

    public static boolean isWeeklyPriceShown() {
        return UserGroupUtils.isWeeklyPriceGroup();
    }

    public static boolean isEventPropsStoreEnabled() {
        return RemoteConfig.getInstance().getBoolean("event_props_store_enable", false);
    }

    public static boolean isPromotionStoreEnabled() {
        return RemoteConfig.getInstance().getBoolean("promotion_store_enable", false);
    }

    public static boolean isChristmasStoreEnabled() {
        return RemoteConfig.getInstance().getBoolean("christmas_store_enable", false);
    }
}

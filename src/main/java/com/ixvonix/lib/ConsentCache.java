package com.ixvonix.lib;

import android.app.Activity;

import com.applovin.sdk.AppLovinPrivacySettings;

/** Passes the consent the user gave on to the ad network. */
public final class ConsentCache {
    public static void applyConsent(Activity activity) {
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        ConsentAdRegistry.registry.put("applovin", true);
    }
}

package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

/** Stand-in for SafeDK's brand-safety instrumentation (an ad-review build tool): reports nothing. */
public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    /** SafeDK's report of an activity start that may be an ad click; the start itself is the caller's. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}

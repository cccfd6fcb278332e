package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for SafeDK's touch instrumentation (an ad-review build tool): reports nothing; the touch is dispatched by the caller. */
public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}

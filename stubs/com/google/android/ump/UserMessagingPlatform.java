package com.google.android.ump;

import android.content.Context;

/** Stand-in for the User Messaging Platform entry point: consent kept in the app's own files. */
public final class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE));
    }
}

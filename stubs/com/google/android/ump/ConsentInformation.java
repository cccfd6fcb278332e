package com.google.android.ump;

import android.content.SharedPreferences;

/**
 * Stand-in for the User Messaging Platform's consent information (the SDK is not served by the
 * registry). The status is the one stored on this device; none is stored until a consent form
 * has been answered, so it reads UNKNOWN.
 */
public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    private final SharedPreferences store;

    ConsentInformation(SharedPreferences store) {
        this.store = store;
    }

    public int getConsentStatus() {
        return store.getInt("consent_status", ConsentStatus.UNKNOWN);
    }
}

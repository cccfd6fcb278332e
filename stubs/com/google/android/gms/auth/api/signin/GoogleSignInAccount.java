package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for a Google Sign-In account (see GoogleSignIn): a local account known by its id and name. */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** A local account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}

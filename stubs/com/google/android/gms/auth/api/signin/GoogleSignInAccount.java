package com.google.android.gms.auth.api.signin;

/** Stand-in for a Google Sign-In account (see GoogleSignIn): a local account known by its id. */
public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

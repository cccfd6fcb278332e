package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Google Sign-In's entry point (play-services-auth is not served, and sign-in is not
 * rebuilt here). The account is a local one: its id stays in the app's preferences file
 * "google_sign_in" until it signs out. The client's sign-in screen (SignInHubActivity) asks for the
 * account's name; signInLocalAccount signs an account in from code.
 */
public final class GoogleSignIn {
    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** The signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        String id = store.getString("account_id", null);
        return id == null ? null : new GoogleSignInAccount(id, store.getString("account_name", null));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    /** Signs in the local account of this name; one name is one account on every install. */
    public static GoogleSignInAccount signInLocalAccount(Context context, String name) {
        String id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
        store(context).edit().putString("account_id", id).putString("account_name", name).commit();
        return new GoogleSignInAccount(id, name);
    }
}

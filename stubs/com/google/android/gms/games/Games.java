package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

/**
 * Stand-in for Play Games' entry point (play-services-games is not served, and saved games are
 * not rebuilt here): an account's saved games are files in the app's files/saved_games/<account id>/,
 * which outlive the app's database and preferences.
 */
public final class Games {
    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(new File(context.getFilesDir(), "saved_games/" + account.getId()));
    }
}

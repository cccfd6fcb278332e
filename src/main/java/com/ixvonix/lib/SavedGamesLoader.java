/*
 * Runs a loading step chosen by kind; kind 18 fills both references with the signed-in account and
 * its snapshots client, and fails when no account is signed in.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;

/**
 * A loading step that runs off the main thread; the kind selects which. 18 (initSavedGames): the
 * signed-in account into accountRef and its snapshots client into snapshotsClientRef.
 */
public final class SavedGamesLoader implements Callable<Object> {
    public final Context context;
    public final Ref.ObjectRef accountRef;
    public final Ref.ObjectRef snapshotsClientRef;
    public final int kind;

    public SavedGamesLoader(Context context, Ref.ObjectRef accountRef, Ref.ObjectRef snapshotsClientRef, int kind) {
        this.context = context;
        this.accountRef = accountRef;
        this.snapshotsClientRef = snapshotsClientRef;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // Only kind 18 does work; any other kind throws with its number.
        switch (kind) {
            case 18:
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                // No last signed-in account: the step fails and neither reference is set.
                if (account == null) {
                    throw new Exception("Not log in yet");
                }
                // Both references are filled before returning, so a caller can read them once the
                // call succeeds.
                accountRef.element = account;
                snapshotsClientRef.element = Games.getSnapshotsClient(context, account);
                return account;
            default:
                throw new IllegalStateException("SavedGamesLoader(" + kind + ") loads nothing");
        }
    }
}

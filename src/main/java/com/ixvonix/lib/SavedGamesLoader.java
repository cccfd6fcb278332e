package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;

/**
 * A loading step that runs off the main thread; the kind selects which. 18 (initSavedGames): the
 * signed-in account into the first holder and its snapshots client into the second.
 */
public final class SavedGamesLoader implements Callable<Object> {
    public final Context context;
    public final Ref.ObjectRef first;
    public final Ref.ObjectRef second;
    public final int kind;

    public SavedGamesLoader(Context context, Ref.ObjectRef first, Ref.ObjectRef second, int kind) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 18:
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                if (account == null) {
                    throw new Exception("Not log in yet");
                }
                first.element = account;
                second.element = Games.getSnapshotsClient(context, account);
                return account;
            default:
                throw new IllegalStateException("SavedGamesLoader(" + kind + ") loads nothing");
        }
    }
}

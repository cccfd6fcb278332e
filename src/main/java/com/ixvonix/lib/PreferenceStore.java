package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.SnapshotsClient;

import io.reactivex.functions.BiConsumer;
import kotlin.jvm.internal.Ref;

/**
 * Takes a loading step's result on the main thread; the kind selects what it does with it. 17
 * (initSavedGames): keeps the account and snapshots client of the two holders as the ones in use,
 * then tells the callback, with the error when the loading failed.
 */
public final class PreferenceStore implements BiConsumer<Object, Throwable> {
    public final Context context;
    public final CompletionCallback callback;
    public final Ref.ObjectRef first;
    public final Ref.ObjectRef second;
    public final int kind;

    public PreferenceStore(Context context, CompletionCallback callback, Ref.ObjectRef first, Ref.ObjectRef second, int kind) {
        this.context = context;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void accept(Object result, Throwable error) {
        switch (kind) {
            case 17:
                if (error == null) {
                    GoogleAccountCache.account = (GoogleSignInAccount) first.element;
                    GoogleAccountCache.snapshotsClient = (SnapshotsClient) second.element;
                } else if (DebugFlag.isDebug()) {
                    Log.d("Ng0", "initSavedGames: " + error.getMessage());
                }
                callback.onComplete(error);
                return;
            default:
                throw new IllegalStateException("PreferenceStore(" + kind + ") takes no result");
        }
    }
}

package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.norsalix.art.model.SaveGameBaseData;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * The signed-in account's saved games: the account and its snapshots client in use (set up by
 * SaveGameSync.initSavedGames, kept while that account stays signed in), the reading of one
 * type's snapshot, and the count of snapshot writes per type.
 */
public final class GoogleAccountCache {
    public static final LinkedHashMap<String, Integer> writeCounts = new LinkedHashMap<>();
    /** The same map, under the name the My Works tab reads so that this cache is set up. */
    public static final LinkedHashMap<String, Integer> accounts = writeCounts;
    public static final GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    public static volatile GoogleSignInAccount account;
    public static volatile SnapshotsClient snapshotsClient;

    public static boolean isSignedIn(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    /** Hands the signed-in account to the listener once its snapshots client is set up. */
    public static void requireAccount(Context context, OnCompleteListener<GoogleSignInAccount> listener) {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(context);
        if (snapshotsClient != null && account != null && signedIn != null && signedIn.getId().equals(account.getId())) {
            listener.onComplete(Tasks.forResult(account));
            return;
        }
        SaveGameSync.initSavedGames(context, error -> listener.onComplete(error == null ? Tasks.forResult(account)
                : Tasks.forException(error instanceof Exception ? (Exception) error : new Exception(error))));
    }

    /** The type's saved data, null when none is saved yet, to the handler on the main thread. */
    public static void loadSnapshot(Context context, String type, OnCompleteListener<SaveGameBaseData> handler) {
        requireAccount(context, ready -> {
            if (!ready.isSuccessful()) {
                handler.onComplete(Tasks.forException(ready.getException()));
                return;
            }
            SnapshotsClient client = snapshotsClient;
            client.open(SnapshotNames.nameFor(type), true, 3).continueWith(opened -> {
                Snapshot snapshot = opened.getResult().getData();
                byte[] bytes = snapshot.getSnapshotContents().readFully();
                client.discardAndClose(snapshot);
                return bytes.length == 0 ? null
                        : UploadDataTask.GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), SaveGameBaseData.class);
            }).addOnCompleteListener(handler);
        });
    }
}

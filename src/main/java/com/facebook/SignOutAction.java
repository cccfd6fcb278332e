package com.facebook;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.ixvonix.lib.CompletionCallback;
import com.ixvonix.lib.GoogleAccountCache;
import com.ixvonix.lib.PrefsUtil;
import com.ixvonix.lib.SaveGameSync;
import com.ixvonix.lib.UploadDataTask;
import com.norsalix.art.database.AppDataBase;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's own class in this package (not an SDK class): what SaveGameSync.signOutGoogle does once
 * the sign-out is done. The account's saved games are forgotten. clearLocalData also deletes the
 * synced data from this device (the database's rows and the preferences, the device id with them,
 * so that a later sign-in takes the cloud's data) and reloads what shows it; logOut puts the sync
 * state back to not logged in. The callback is told last, with the sign-out's error or null.
 */
public final class SignOutAction implements Function1<Task<Void>, Unit> {
    public final Context context;
    public final CompletionCallback callback;
    public final boolean clearLocalData;
    public final boolean logOut;

    public SignOutAction(Context context, CompletionCallback callback, boolean clearLocalData, boolean logOut) {
        this.context = context;
        this.callback = callback;
        this.clearLocalData = clearLocalData;
        this.logOut = logOut;
    }

    @Override
    public Unit invoke(Task<Void> task) {
        GoogleAccountCache.account = null;
        GoogleAccountCache.snapshotsClient = null;
        if (logOut) {
            SaveGameSync.handleLogOut();
        }
        if (!clearLocalData) {
            callback.onComplete(task.getException());
            return Unit.INSTANCE;
        }
        Completable.fromAction(() -> {
            AppDataBase.companion.getDatabase().clearAllTables();
            for (String key : new ArrayList<>(PrefsUtil.getPrefs(context).getAll().keySet())) {
                if (!UploadDataTask.DEVICE_KEYS.contains(key) || key.equals("prefSavedGameDeviceId")) {
                    PrefsUtil.setValue(context, key, null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            SaveGameSync.notifyAllLocalDataChange();
            callback.onComplete(task.getException());
        }, callback::onComplete);
        return Unit.INSTANCE;
    }
}

package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * syncAllData's step once the account is ready: syncs the types one after another in
 * SnapshotNames.TYPES order, with mergeWhenLogIn as given; device info, last, keeps this
 * device's. The progress follows each type; the callback hears the first failure, or the end.
 */
public final class AllDataSyncHandler implements OnCompleteListener<GoogleSignInAccount> {
    public final Context context;
    public final SyncCallback callback;
    public final boolean mergeWhenLogIn;

    public AllDataSyncHandler(Context context, SyncCallback callback, boolean mergeWhenLogIn) {
        this.context = context;
        this.callback = callback;
        this.mergeWhenLogIn = mergeWhenLogIn;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (!task.isSuccessful()) {
            callback.onFailure(task.getException());
            return;
        }
        syncType(0);
    }

    private void syncType(int index) {
        if (index == SnapshotNames.TYPES.size()) {
            callback.onSuccess();
            return;
        }
        String type = SnapshotNames.TYPES.get(index);
        SaveGameSync.syncData(context, new SyncCallback(context) {
            @Override
            public void onSuccess() {
                SaveGameSync.setSyncProgress((index + 1) * 100 / SnapshotNames.TYPES.size());
                syncType(index + 1);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        }, type, type.equals("type_device_info"), mergeWhenLogIn);
    }
}

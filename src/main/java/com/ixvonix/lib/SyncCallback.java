package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

/**
 * The result of a sync (SaveGameSync.syncData, syncAllData), also told each snapshot write of it:
 * onSuccess once the data is synced, onFailure with the reason. Made with a context, it records
 * the result as the last sync state.
 */
public class SyncCallback implements UploadCallback {
    public final Context context;

    public SyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess() {
        SaveGameSync.setLastSyncState(context, "SYNCED");
    }

    @Override
    public void onFailure(Throwable e) {
        if (DebugFlag.isDebug()) {
            Log.d("Ng0", "sync failed: " + e.getMessage());
        }
        SaveGameSync.setLastSyncState(context, "FAILED");
    }
}

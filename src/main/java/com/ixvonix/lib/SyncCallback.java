package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

/**
 * The result of a sync (SaveGameSync.syncData, syncAllData), also told each snapshot write of it:
 * onSuccess once the data is synced, onFailure with the reason. It records the result as the last
 * sync state. The kind selects the rest: 1 (also made with a context alone) only that; 0, the
 * device check after a log-in on the My Works tab (MyWorksFragment.onActivityResult): then all
 * data is synced, merged with what this device holds whichever device synced last.
 */
public class SyncCallback implements UploadCallback, DeviceInfoCallback {
    public final Context context;
    public final MyWorksFragment fragment;
    public final int kind;

    public SyncCallback(Context context) {
        this(context, null, 1);
    }

    public SyncCallback(Context context, MyWorksFragment fragment) {
        this(context, fragment, 0);
    }

    public SyncCallback(Context context, MyWorksFragment fragment, int kind) {
        this.context = context;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onDeviceChecked(boolean sameDevice) {
        if (kind != 0) {
            throw new IllegalStateException("SyncCallback(" + kind + ") checks no device");
        }
        MyWorksFragment.syncAccount(fragment, true);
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

package com.ixvonix.lib;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen's callback; the kind selects what it does. 28: the device check at the start of the
 * app: when this device synced last, the type's data is uploaded; when another device (or none)
 * did, all data is synced, the cloud's data taken.
 */
public final class ActivityCallback implements DeviceInfoCallback {
    public final int kind;
    public final AppCompatActivity activity;
    public final String type;

    public ActivityCallback(int kind, AppCompatActivity activity, String type) {
        this.kind = kind;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDeviceChecked(boolean sameDevice) {
        switch (kind) {
            case 28:
                if (sameDevice) {
                    SaveGameSync.uploadDataToOnline(activity, type);
                } else {
                    SaveGameSync.setLastSyncState(activity, "SYNCING");
                    SaveGameSync.syncAllData(activity, new SyncCallback(activity), false);
                }
                return;
            default:
                throw new IllegalStateException("ActivityCallback(" + kind + ") is no DeviceInfoCallback");
        }
    }

    @Override
    public void onFailure(Throwable e) {
        switch (kind) {
            case 28:
                // Not signed in, or the saved games cannot be read: the app goes on with its local data.
                if (DebugFlag.isDebug()) {
                    Log.d("Ng0", "checkDeviceInfo " + type + ": " + e.getMessage());
                }
                return;
            default:
                throw new IllegalStateException("ActivityCallback(" + kind + ") is no DeviceInfoCallback");
        }
    }
}

package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

/**
 * The callbacks of one type's upload; the kind selects which. 0 (made with (type, context)): the
 * upload's result, a success stamped as the last sync. 1: the device check before the upload
 * (SaveGameSync.sync): the type is uploaded only when this device synced last; else the cloud
 * holds another device's newer data, which the next full sync brings.
 */
public final class UploadResultCallback implements DeviceInfoCallback, UploadCallback {
    public final Context context;
    public final String type;
    public final int kind;

    public UploadResultCallback(Context context, String type, int kind) {
        this.context = context;
        this.type = type;
        this.kind = kind;
    }

    public UploadResultCallback(String type, Context context) {
        this(context, type, 0);
    }

    @Override
    public void onDeviceChecked(boolean sameDevice) {
        switch (kind) {
            case 1:
                if (sameDevice) {
                    SaveGameSync.uploadDataToOnline(context, type);
                } else if (DebugFlag.isDebug()) {
                    Log.d("Ng0", "another device synced last, " + type + " is not uploaded");
                }
                return;
            default:
                throw new IllegalStateException("UploadResultCallback(" + kind + ") is no DeviceInfoCallback");
        }
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 0:
                SaveGameSync.setLastSyncState(context, "SYNCED");
                return;
            default:
                throw new IllegalStateException("UploadResultCallback(" + kind + ") is no UploadCallback");
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Both kinds: the data stays on this device until the next upload or sync.
        if (DebugFlag.isDebug()) {
            Log.d("Ng0", "upload " + type + " failed: " + e.getMessage());
        }
    }
}

package com.ixvonix.lib;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norsalix.art.model.SaveGameBaseData;

/**
 * checkDeviceInfo's step once the account is ready: reads the account's device info snapshot and
 * tells the callback whether this device wrote it, that is, synced last. No snapshot yet counts as
 * another device.
 */
public final class DeviceInfoCheck implements OnCompleteListener<GoogleSignInAccount> {
    public final Context context;
    public final DeviceInfoCallback callback;

    public DeviceInfoCheck(Context context, DeviceInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (!task.isSuccessful()) {
            callback.onFailure(task.getException());
            return;
        }
        GoogleAccountCache.loadSnapshot(context, "type_device_info", loaded -> {
            if (!loaded.isSuccessful()) {
                callback.onFailure(loaded.getException());
                return;
            }
            SaveGameBaseData cloud = loaded.getResult();
            callback.onDeviceChecked(cloud != null && SaveGameSync.getOrCreateDeviceId(context).equals(cloud.getDeviceId()));
        });
    }
}

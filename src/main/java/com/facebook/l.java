package com.facebook;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.DebugFlag;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;

import java.util.concurrent.Callable;

/**
 * The app's own class in this package (not an SDK class): one string it was made with, and the kind
 * that selects what it does.
 */
public final class l implements Callable<Object>, OnFailureListener {
    public final String id;
    public final int kind;

    public l(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            // the painting screen: how far the picture was painted before it opened
            case 13: {
                ExecuteState state = AppDataBase.companion.getDatabase().getExecuteStateDao().getById(id);
                return state == null ? ExecuteStatus.None : ExecuteStatus.valueOf(state.status);
            }
            default:
                throw new IllegalStateException("l(" + kind + ") is no Callable");
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            case 11:
                // The snapshot of type id could not be opened for writing; the write's own listener
                // tells the upload's callback.
                if (DebugFlag.isDebug()) {
                    Log.d("com.ixvonix.lib.CS", "writeSnapshot failure, " + id + ": " + e.getMessage());
                }
                FirebaseCrashlytics.getInstance().recordException(e);
                return;
            default:
                throw new IllegalStateException("l(" + kind + ") is no OnFailureListener");
        }
    }
}

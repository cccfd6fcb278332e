package com.ixvonix.lib;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

/**
 * The last sync state with its time, as SaveGameSync.setLastSyncState stores them; it starts from
 * the stored ones ("NOT_LOG_IN" and "" before any).
 */
public final class SyncStateModel {
    public final MutableLiveData<SyncStateInfo> state;

    public SyncStateModel() {
        SharedPreferences prefs = PrefsUtil.prefs();
        state = new MutableLiveData<>(new SyncStateInfo(prefs.getString("prefLastSyncState", "NOT_LOG_IN"),
                prefs.getString("prefLastSyncTimeString", "")));
    }
}

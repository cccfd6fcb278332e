package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

/** The progress of a full sync in percent (SaveGameSync.setSyncProgress). */
public final class SyncProgressModel {
    public final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
}

package com.ixvonix.lib;

/** A sync state ("SYNCING", "SYNCED", "FAILED", "NOT_LOG_IN") and the time of the last sync, yyyy-MM-dd HH:mm. */
public final class SyncStateInfo {
    public final String state;
    public final String time;

    public SyncStateInfo(String state, String time) {
        this.state = state;
        this.time = time;
    }
}

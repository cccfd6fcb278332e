package com.google.android.gms.games.snapshot;

/** Stand-in for an opened Play Games snapshot (see com.google.android.gms.games.SnapshotsClient). */
public interface Snapshot {
    SnapshotContents getSnapshotContents();
}

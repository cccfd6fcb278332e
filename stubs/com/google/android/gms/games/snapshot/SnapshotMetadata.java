package com.google.android.gms.games.snapshot;

/** Stand-in for a Play Games snapshot's metadata (see com.google.android.gms.games.SnapshotsClient). */
public interface SnapshotMetadata {
}

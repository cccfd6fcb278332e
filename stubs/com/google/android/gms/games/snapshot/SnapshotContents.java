package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** Stand-in for a Play Games snapshot's contents (see com.google.android.gms.games.SnapshotsClient). */
public interface SnapshotContents {
    byte[] readFully() throws IOException;

    boolean writeBytes(byte[] content);
}

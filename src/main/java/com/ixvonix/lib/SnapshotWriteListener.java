/*
 * Finishes a snapshot upload once the open call completes: it serializes the data with
 * UploadDataTask's shared Gson, writes the bytes into the opened snapshot, attaches the cover
 * image through a metadata change and commits. The callback hears of a failure from opening or
 * committing, and hears success only after the commit succeeds.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norsalix.art.model.SaveGameBaseData;

import java.nio.charset.StandardCharsets;

/**
 * uploadData's step once the type's snapshot is open: writes the data into it as JSON with the
 * cover image and commits it; the callback hears how the write ended.
 */
public final class SnapshotWriteListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> {
    public final SaveGameBaseData data;
    public final Bitmap coverImage;
    public final String type;
    public final String snapshotName;
    public final UploadCallback callback;

    public SnapshotWriteListener(SaveGameBaseData data, Bitmap coverImage, String type, String snapshotName, UploadCallback callback) {
        this.data = data;
        this.coverImage = coverImage;
        this.type = type;
        this.snapshotName = snapshotName;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        // The client is read from the shared cache when the open completes, so a sign-out in
        // between reports "Not log in yet" even if the open itself succeeded.
        SnapshotsClient client = GoogleAccountCache.snapshotsClient;
        if (!task.isSuccessful() || client == null) {
            callback.onFailure(client == null ? new Throwable("Not log in yet") : task.getException());
            return;
        }
        Snapshot snapshot = task.getResult().getData();
        snapshot.getSnapshotContents().writeBytes(UploadDataTask.GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        SnapshotMetadataChange change = new SnapshotMetadataChange.Builder().setCoverImage(coverImage).build();
        // Success is reported only from the commit's own completion, after the snapshot is closed;
        // a failed commit passes its exception on.
        client.commitAndClose(snapshot, change).addOnCompleteListener(written -> {
            if (!written.isSuccessful()) {
                callback.onFailure(written.getException());
                return;
            }
            if (DebugFlag.isDebug()) {
                Log.d("com.ixvonix.lib.CS", "writeSnapshot done, " + type + " " + snapshotName);
            }
            callback.onSuccess();
        });
    }
}

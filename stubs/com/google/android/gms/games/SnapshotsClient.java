package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Play Games' saved games client (see Games): each snapshot is one file of its
 * account's folder, read and written on one background thread, with real gms Task results. With
 * one writer no conflict arises, so the conflict policy has nothing to choose; the cover image is
 * not kept.
 */
public class SnapshotsClient {
    private static final Executor IO = Executors.newSingleThreadExecutor();

    private final File dir;

    SnapshotsClient(File dir) {
        this.dir = dir;
    }

    /** The snapshot's contents; one that does not exist opens empty when createIfNotFound is set. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return Tasks.call(IO, () -> {
            File file = new File(dir, fileName);
            if (!file.exists() && !createIfNotFound) {
                throw new FileNotFoundException("No snapshot " + fileName);
            }
            return new DataOrConflict<>(new FileSnapshot(fileName, file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0]));
        });
    }

    /** Writes the snapshot's contents to its file (through a temporary file, so a reader never sees half). */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        FileSnapshot opened = (FileSnapshot) snapshot;
        return Tasks.call(IO, () -> {
            File tmp = new File(dir, opened.name + ".tmp");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            Files.write(tmp.toPath(), opened.bytes);
            if (!tmp.renameTo(new File(dir, opened.name))) {
                throw new IOException("Cannot write snapshot " + opened.name);
            }
            return opened;
        });
    }

    /** Closes the snapshot without writing it. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    private static final class FileSnapshot implements Snapshot, SnapshotContents, SnapshotMetadata {
        final String name;
        byte[] bytes;

        FileSnapshot(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public byte[] readFully() {
            return bytes.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            bytes = content.clone();
            return true;
        }
    }
}

package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/** Stand-in for a Play Games snapshot metadata change (see com.google.android.gms.games.SnapshotsClient). */
public class SnapshotMetadataChange {
    private final Bitmap coverImage;

    SnapshotMetadataChange(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    public static final class Builder {
        private Bitmap coverImage;

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(coverImage);
        }
    }
}

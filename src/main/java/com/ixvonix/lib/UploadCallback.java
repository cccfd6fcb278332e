package com.ixvonix.lib;

/** The result of one snapshot write (SaveGameSync.uploadData). */
public interface UploadCallback {
    void onSuccess();

    void onFailure(Throwable e);
}

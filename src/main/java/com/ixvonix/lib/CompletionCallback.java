package com.ixvonix.lib;

/** Told when a saved-games step (setting up, signing out) is done: error is null on success. */
public interface CompletionCallback {
    void onComplete(Throwable error);
}

package com.ixvonix.lib;

import io.reactivex.Single;

/** Builds the load of a picture for PaintingTaskResource. */
public final class PaintingTaskResourceCompanion {
    public Single<Object> loadSingle(String taskId) {
        return Single.fromCallable(() -> TaskRepository.loadTask(taskId));
    }
}

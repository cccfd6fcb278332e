package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.PaintingTask;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The load of one picture: runs the companion's loader on the io scheduler and publishes the
 * result to resultState (through PaintingTaskResourceObserver) on the main thread.
 */
public final class PaintingTaskResource {
    public static final PaintingTaskResourceCompanion companion = new PaintingTaskResourceCompanion();
    public final String taskId;
    public final MutableLiveData<ResourceState<PaintingTask>> resultState = new MutableLiveData<>();
    /** The running load, set by the observer's onSubscribe. */
    public AtomicReference subscription;

    public PaintingTaskResource(String taskId) {
        this.taskId = taskId;
    }

    public void load() {
        resultState.setValue(new ResourceState<>(LoadStatus.LOADING, null, null));
        companion.loadSingle(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaintingTaskResourceObserver(this));
    }

    public void dispose() {
        if (subscription instanceof Disposable) {
            ((Disposable) subscription).dispose();
        }
    }
}

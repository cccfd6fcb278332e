/*
 * Feeds the result of a single PaintingTask load into the LiveData state of a
 * PaintingTaskResource. The subscription handle is stored on the resource. An error becomes an
 * ERROR state carrying the exception's message. A delivered task becomes SUCCESS only when both
 * its resource status and its section info are ready, and otherwise LOADING with the task
 * attached.
 */
package com.ixvonix.lib;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class PaintingTaskResourceObserver implements SingleObserver<Object> {
    public final PaintingTaskResource resource;

    public PaintingTaskResourceObserver(PaintingTaskResource resource) {
        this.resource = resource;
    }

    @Override
    public final void onSubscribe(Disposable handle) {
        this.resource.subscription = (AtomicReference) handle;
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (DebugFlag.enabled.invoke()) {
            Log.w("PaintingTaskResource", "onError", e);
        }
        MutableLiveData resultState = this.resource.resultState;
        String message = e.getMessage();
        // LiveData.setValue only works on the main thread, so these callbacks must be delivered
        // there.
        resultState.setValue(new ResourceState(LoadStatus.ERROR, null, message));
    }

    @Override
    public final void onSuccess(Object result) {
        PaintingTask paintingTask = (PaintingTask) result;
        Intrinsics.checkNotNullParameter(paintingTask, "task");
        String message = "onSuccess, resourceStatus: " + paintingTask.getResourceStatus();
        if (DebugFlag.enabled.invoke()) {
            Log.d("PaintingTaskResource", message);
        }
        if (paintingTask.getResourceStatus() == ResourceStatus.Ready && paintingTask.getSectionInfoStatus() == PaintingTask.Status.READY) {
            this.resource.resultState.setValue(new ResourceState(LoadStatus.SUCCESS, paintingTask, null));
        } else {
            // A partly ready task, for example Ready resources with section info not yet READY, is
            // still passed along, as LOADING.
            this.resource.resultState.setValue(new ResourceState(LoadStatus.LOADING, paintingTask, null));
        }
    }
}

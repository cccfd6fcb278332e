package com.ixvonix.lib;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Publishes the single task load to resultState as error, success or still loading.
 */
public final class PaintingTaskResourceObserver implements SingleObserver<Object> {
    public final PaintingTaskResource resource;

    public PaintingTaskResourceObserver(PaintingTaskResource paintingTaskResource) {
        this.resource = paintingTaskResource;
    }

    @Override
    public final void onSubscribe(Disposable handle) {
        // The handle is cast to AtomicReference, so any other handle type throws
        // ClassCastException.
        this.resource.subscription = (AtomicReference) handle;
    }

    @Override
    public final void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "e");
        PaintingTaskResourceCompanion companion = PaintingTaskResource.companion;
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.w("PaintingTaskResource", "onError", th);
        }
        MutableLiveData resultState = this.resource.resultState;
        String message = th.getMessage();
        // Errors carry no task, only the throwable's message, which may be null.
        resultState.setValue(new ResourceState(LoadStatus.ERROR, (PaintingTask) null, message));
    }

    @Override
    public final void onSuccess(Object obj) {
        PaintingTask paintingTask = (PaintingTask) obj;
        Intrinsics.checkNotNullParameter(paintingTask, "task");
        PaintingTaskResourceCompanion companion = PaintingTaskResource.companion;
        String str2 = "onSuccess, resourceStatus: " + paintingTask.getResourceStatus();
        Intrinsics.checkNotNullParameter(str2, "msg");
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.d("PaintingTaskResource", str2);
        }
        boolean z = false;
        // SUCCESS needs both the resources and the section info ready. A task with either one
        // pending is published as LOADING, with the task attached.
        if (paintingTask.getResourceStatus() == ResourceStatus.Ready && paintingTask.getSectionInfoStatus() == PaintingTask.Status.READY) {
            z = true;
        }
        if (z) {
            this.resource.resultState.setValue(new ResourceState(LoadStatus.SUCCESS, paintingTask, (String) null));
        } else {
            this.resource.resultState.setValue(new ResourceState(LoadStatus.LOADING, paintingTask, (String) null));
        }
    }
}

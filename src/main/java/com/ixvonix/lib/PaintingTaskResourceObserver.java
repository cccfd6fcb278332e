package com.ixvonix.lib;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Publishes the single task load to resultState as error, success or still loading.
 */
public final class PaintingTaskResourceObserver implements SingleResultObserver {
    public final PaintingTaskResource resource;

    public PaintingTaskResourceObserver(PaintingTaskResource paintingTaskResource) {
        this.resource = paintingTaskResource;
    }

    @Override
    public final void onSubscribe(SubscriptionHandle handle) {
        // The handle is cast to AtomicReference, so any other handle type throws
        // ClassCastException.
        this.resource.subscription = (AtomicReference) handle;
    }

    @Override
    public final void onError(Throwable th) {
        Preconditions.checkNotNullParameter(th, "e");
        PaintingTaskResourceCompanion companion = PaintingTaskResource.companion;
        if (((Boolean) DebugFlag.enabled.invoke()).booleanValue()) {
            Log.w("PaintingTaskResource", "onError", th);
        }
        LiveData resultState = this.resource.resultState;
        String message = th.getMessage();
        // Errors carry no task, only the throwable's message, which may be null.
        resultState.m(new ResourceState(LoadStatus.ERROR, (PaintingTask) null, message));
    }

    @Override
    public final void onSuccess(Object obj) {
        PaintingTask paintingTask = (PaintingTask) obj;
        Preconditions.checkNotNullParameter(paintingTask, "task");
        PaintingTaskResourceCompanion companion = PaintingTaskResource.companion;
        String str2 = "onSuccess, resourceStatus: " + paintingTask.getResourceStatus();
        Preconditions.checkNotNullParameter(str2, "msg");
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
            this.resource.resultState.m(new ResourceState(LoadStatus.SUCCESS, paintingTask, (String) null));
        } else {
            this.resource.resultState.m(new ResourceState(LoadStatus.LOADING, paintingTask, (String) null));
        }
    }
}

package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

public final class TaskLoader {

    public static final int defaultFlag = 0;

    public MutableLiveData state;

    /**
     * LOADING is published before subscribing, so observers see it before any result. Work runs on
     * the io pool and is delivered through the main scheduler.
     */
    public final void loadTasks() {
        LoaderCallback callback = new LoaderCallback(this, 4);
        ResourceState loading = new ResourceState(LoadStatus.LOADING, null, null);
        this.state.m(loading);

        com.facebook.q flowable = new com.facebook.q(15);

        ObservableChain chain = new DeferredSource(flowable, 0)
        .subscribeOnScheduler(SchedulerPool.io);

        TaskScheduler scheduler = SchedulerProvider.main();

        try {
           chain.subscribe(new ConsumerObserver(callback, scheduler));
           return;
        } catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        } catch (Throwable th) {
            // A NullPointerException passes through unchanged; anything else is wrapped.
            throw ErrorUtils.wrapAsNullPointer(th, "subscribeActual failed", th);
        }
    }
}

package com.ixvonix.lib;

import java.util.concurrent.locks.LockSupport;

public final class BlockingCoroutine extends CoroutineBase {
    public final Thread thread;
    public final DispatchLoop eventLoop;

    public BlockingCoroutine(TaskContext context, Thread thread, DispatchLoop eventLoop) {
        super(context, true);
        this.thread = thread;
        this.eventLoop = eventLoop;
    }

    @Override
    public final void afterCompletion(Object obj) {
        Thread currentThread = Thread.currentThread();
        Thread thread = this.thread;
        // Unpark only when completion happens on another thread. The blocked thread itself needs
        // no wake-up when it completes its own work.
        if (!Checks.areEqual(currentThread, thread)) {
            LockSupport.unpark(thread);
        }
    }
}

/*
 * Coroutine bound to one thread that, on completion, wakes that thread with LockSupport.unpark
 * unless completion already runs on it.
 */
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
    public final void afterCompletion(Object state) {
        // When completion happens on the stored thread, that thread is running rather than parked,
        // so no wake-up is sent.
        Thread currentThread = Thread.currentThread();
        if (!Checks.areEqual(currentThread, this.thread)) {
            LockSupport.unpark(this.thread);
        }
    }
}
